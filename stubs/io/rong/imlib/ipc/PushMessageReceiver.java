// Stand-in for the RongCloud IM SDK (io.rong): receiver of the IM push broadcasts; the stand-in sends none.
package io.rong.imlib.ipc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushMessageReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
