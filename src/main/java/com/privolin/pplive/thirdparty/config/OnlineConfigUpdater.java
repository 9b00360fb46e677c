package com.privolin.pplive.thirdparty.config;

import com.privolin.pplive.ui.ActivityMain;
import com.umeng.analytics.MobclickAgent;

/**
 * Fetches the online config parameters (read later through MobclickAgent.getConfigParams, e.g.
 * the update mode in UpdateModeUtils).
 */
public class OnlineConfigUpdater {
    public static void update(ActivityMain activity) {
        MobclickAgent.updateOnlineConfig(activity);
    }
}
