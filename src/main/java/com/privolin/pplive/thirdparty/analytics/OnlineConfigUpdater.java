package com.privolin.pplive.thirdparty.analytics;

import com.privolin.pplive.ui.ActivityBase;
import com.umeng.analytics.MobclickAgent;

/**
 * Reports the screen sessions (resume to pause) to the Umeng analytics.
 */
public class OnlineConfigUpdater {
    public static void onResume(ActivityBase activity) {
        MobclickAgent.onResume(activity);
    }

    public static void onPause(ActivityBase activity) {
        MobclickAgent.onPause(activity);
    }
}
