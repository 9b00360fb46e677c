/*
 * Drives the app's first start through Robolectric. One test walks the three-page welcome pager in
 * ActivitySplash to its enter button, then checks that a second ActivitySplash goes straight to
 * FragmentSplash. The other test stores "showWelcome" as false, grants two permissions and expects
 * the splash to start ActivityLogin and finish. Both tests read which fragment sits in the
 * activity's container and idle the main looper by set amounts, so posted work has run before each
 * assertion.
 */
package com.privolin.pplive.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The start: first-run welcome tour, then the splash routing to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunShowsTheTourOnceAndItsEnterButtonOpensTheSplash() {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // Idles 200 ms of main-looper time so the fragment the splash places is attached before
        // the container is read.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        FragmentWelcome welcome = (FragmentWelcome) splash.getSupportFragmentManager()
                .findFragmentById(R.id.activitySplashContainer);
        assertNotNull(welcome);
        ViewPager pager = (ViewPager) welcome.getView().findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());

        // Index 2 is the last of the three pages, and the test expects the enter button to be
        // visible only once it is reached.
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        View enter = welcome.getView().findViewById(R.id.stepIntoBtn);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(splash.getSupportFragmentManager().findFragmentById(R.id.activitySplashContainer)
                instanceof FragmentSplash);

        // A new ActivitySplash in the same test must find the tour already done and hold
        // FragmentSplash at once; the "once" in the test name rests on this.
        ActivitySplash second = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(second.getSupportFragmentManager().findFragmentById(R.id.activitySplashContainer)
                instanceof FragmentSplash);
    }

    @Test
    public void splashOpensTheLoginScreenWhenNobodyIsLoggedIn() {
        // Mode 0 is Context.MODE_PRIVATE; storing false under "showWelcome" skips the tour so the
        // splash goes straight to routing.
        RuntimeEnvironment.getApplication().getSharedPreferences("showWelcome", 0).edit()
                .putBoolean("showWelcome", false).commit();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // The started-activity queue is read only after 1600 ms of looper time, so a delayed start
        // posted by the splash within that time has run.
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);

        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
        assertEquals(Constants.FRAGMENT_IDS.LOGIN, next.getSerializableExtra("beingOpenedFragmentID"));
        assertTrue(splash.isFinishing());
        // Building ActivityLogin from the very Intent the splash sent checks that its fragment-ID
        // extra makes it show FragmentLogin.
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, next).setup().get();
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.activityLoginContainer)
                instanceof FragmentLogin);
    }
}
