package com.privolin.pplive.util;

import com.privolin.pplive.Application;
import com.privolin.pplive.ui.ActivityBase;
import com.privolin.pplive.ui.ActivityMain;

import cn.jpush.android.api.JPushInterface;

/**
 * The login state of the app.
 */
public class LoginUtils {

    /** Logged in while a token is stored. */
    public static boolean isLogin() {
        return ActivityMain.isUserLogin();
    }

    /**
     * Forgets the login: the token and the cached user (only the phone number is kept), the push
     * alias and the IM connection. Which screen comes next is up to the caller.
     */
    public static void loginOut() {
        ActivityBase.clearLoginInfo();
        JPushInterface.setAlias(Application.instance, "", null);
    }
}
