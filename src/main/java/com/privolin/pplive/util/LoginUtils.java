package com.privolin.pplive.util;

import com.privolin.pplive.Application;
import com.privolin.pplive.cache.CacheManager2;
import com.privolin.pplive.ui.ActivityBase;
import com.privolin.pplive.ui.ActivityMain;

import cn.jpush.android.api.JPushInterface;

/**
 * The login state of the app.
 */
public class LoginUtils {

    /** Logged in while a token is stored and user_has_login is set (a user with a seller record). */
    public static boolean isLogin() {
        return ActivityMain.isUserLogin()
                && Boolean.TRUE.equals(CacheManager2.sharedInstance().get("user_has_login"));
    }

    /**
     * Forgets the login: the user_has_login flag, the token and the cached user (only the phone
     * number is kept), the push alias and the IM connection. Which screen comes next is up to the caller.
     */
    public static void loginOut() {
        CacheManager2.sharedInstance().put("user_has_login", false);
        ActivityBase.clearLoginInfo();
        JPushInterface.setAlias(Application.instance, "", null);
    }
}
