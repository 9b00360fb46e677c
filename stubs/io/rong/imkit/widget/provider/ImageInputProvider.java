// Stand-in for the RongCloud IM kit (io.rong.imkit): the button that sends a picture chosen from the gallery.
package io.rong.imkit.widget.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.ImageMessage;

public class ImageInputProvider extends InputProvider.ExtendProvider {
	public ImageInputProvider(RongContext context) {
		super(context);
	}

	@Override
	public CharSequence obtainPluginTitle(Context context) {
		return "图片";
	}

	@Override
	public void onPluginClick(View view) {
		startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Conversation conversation = getCurrentConversation();
		if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null && conversation != null) {
			// The picked uri serves as both thumbnail and image; the real kit makes a scaled
			// thumbnail first.
			RongIM.getInstance().sendMessage(conversation.getConversationType(), conversation.getTargetId(),
					ImageMessage.obtain(data.getData(), data.getData()), null, null, null);
		}
	}
}
