// Stand-in for the RongCloud IM SDK (io.rong): an image message; the in-process server keeps no copy, so there is no remote URI.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
	private final Uri localUri;

	private ImageMessage(Uri localUri) {
		this.localUri = localUri;
	}

	/** The thumbnail is not kept: nothing shows it. */
	public static ImageMessage obtain(Uri thumUri, Uri localUri) {
		return new ImageMessage(localUri);
	}

	public Uri getLocalUri() {
		return localUri;
	}

	public Uri getRemoteUri() {
		return null;
	}
}
