// Stand-in for the RongCloud IM SDK (io.rong): the base of every message body; see io/rong/README.md.
package io.rong.imlib.model;

public abstract class MessageContent {
}
