// Stand-in for the RongCloud IM kit (io.rong.imkit): the button that asks the app's LocationProvider for a place and sends it.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.util.Log;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.LocationMessage;

public class LocationInputProvider extends InputProvider.ExtendProvider {
	public LocationInputProvider(RongContext context) {
		super(context);
	}

	@Override
	public CharSequence obtainPluginTitle(Context context) {
		return "位置";
	}

	@Override
	public void onPluginClick(View view) {
		final Conversation conversation = getCurrentConversation();
		RongIM.LocationProvider provider = RongIM.getLocationProvider();
		if (provider == null || conversation == null) {
			return;
		}
		provider.onStartLocation(view.getContext(), new RongIM.LocationProvider.LocationCallback() {
			@Override
			public void onSuccess(LocationMessage message) {
				RongIM.getInstance().sendMessage(conversation.getConversationType(), conversation.getTargetId(), message, null, null, null);
			}

			@Override
			public void onFailure(String message) {
				Log.w("LocationInputProvider", "no location: " + message);
			}
		});
	}
}
