// Stand-in for the RongCloud IM SDK (io.rong): a voice message (the stand-in records none).
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class VoiceMessage extends MessageContent {
}
