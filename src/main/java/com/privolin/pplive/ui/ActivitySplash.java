/*
 * Startup screen that logs out and deletes the stored "loginUser" file once per app version code.
 * It then shows the welcome fragment on the first launch and the splash fragment afterwards. Both
 * flags live in the "showWelcome" preferences file and are written with a single apply at the end.
 */
package com.privolin.pplive.ui;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.privolin.pplive.R;
import com.privolin.pplive.util.AppPreferences;
import com.privolin.pplive.util.FileUtils;
import com.privolin.pplive.util.LoginUtils;

public class ActivitySplash extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Uses the base class's callSuperCreate and sets the layout directly with setContentView,
        // not addContentView.
        super.callSuperCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        SharedPreferences sharedPreferences = getSharedPreferences("showWelcome", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // 新版本首次启动时清除本地登录数据
        String key = "V" + AppPreferences.getVersionCode();
        // 是否清除原用户信息
        boolean b = sharedPreferences.getBoolean(key, true);
        // For example, version code 12 gives key "V12". It reads true until the first launch of
        // that version clears the login data and writes false.
        if (b) {
            LoginUtils.loginOut();
            FileUtils.deleteFileFromInternalStorage("loginUser");
            editor.putBoolean(key, false);
        }

        // 是否显示欢迎界面
        b = sharedPreferences.getBoolean("showWelcome", true);
        if (b) {
            // 显示欢迎界面
            FragmentWelcome welcome = new FragmentWelcome();
            // The welcome fragment is shown only once; the flag written next makes later launches
            // go to the splash branch.
            switchFragment(welcome, R.id.activitySplashContainer, false, true);
            editor.putBoolean("showWelcome", false);
        } else {
            FragmentSplash splash = new FragmentSplash();
            switchFragment(splash, R.id.activitySplashContainer, false, true);
        }
        // One apply commits whichever flags were changed above; when neither branch ran, nothing
        // is written.
        editor.apply();
    }

    @Override
    protected void onResume() {
        // Delegates to callSuperOnResume rather than the base onResume.
        super.callSuperOnResume();
    }
}
