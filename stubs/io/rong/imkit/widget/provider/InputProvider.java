// Stand-in for the RongCloud IM kit (io.rong.imkit): a button of the conversation screen's input area; see io/rong/README.md.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;

public abstract class InputProvider {
	private final RongContext context;
	private ConversationFragment fragment;

	public InputProvider(RongContext context) {
		this.context = context;
	}

	public RongContext getContext() {
		return context;
	}

	/** Called by ConversationFragment when it shows this provider. */
	public void onAttached(ConversationFragment fragment) {
		this.fragment = fragment;
	}

	/** The conversation of the screen showing this provider; null before one does. */
	public Conversation getCurrentConversation() {
		return fragment == null ? null : fragment.getCurrentConversation();
	}

	/** The result comes back to onActivityResult of this provider. */
	public void startActivityForResult(Intent intent, int requestCode) {
		fragment.startActivityForResult(this, intent, requestCode);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public abstract static class ExtendProvider extends InputProvider {
		public ExtendProvider(RongContext context) {
			super(context);
		}

		/** The button's text. */
		public abstract CharSequence obtainPluginTitle(Context context);

		public abstract void onPluginClick(View view);
	}
}
