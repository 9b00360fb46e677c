/*
 * Starts the Baidu auto-update check with its built-in UI and allows one check at a time, using a
 * static flag that the completion callback clears.
 */
package com.privolin.pplive.thirdparty.baidu;

import android.content.Context;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.privolin.pplive.util.LogUtils;

public class BaiduUpdate {

	private static final String TAG = BaiduUpdate.class.getSimpleName();
	
	private static boolean updateInProgress = false;
	
	public static void update(Context c) {
		if (c == null || updateInProgress) {
			return;
		}
		// If onCheckComplete is never called, the flag stays set and every later call returns at
		// once.
		updateInProgress = true;
		BDAutoUpdateSDK.uiUpdateAction(c, new UpdateCallback());
	}
	
	private static class UpdateCallback implements UICheckUpdateCallback {

		@Override
		public void onCheckComplete() {
			updateInProgress = false;
			LogUtils.d(TAG, "baidu auto update is complete");
		}
		
	}
}
