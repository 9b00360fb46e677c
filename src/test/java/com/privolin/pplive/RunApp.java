/*
 * Drives the app once through its first launch inside Robolectric, with native graphics and a
 * fixed 360x640 dp xhdpi screen, saving a PNG after each step. launch starts a BackendServer and
 * points the app at it through the pplive.server property. It then walks the welcome tour, the
 * splash, the permission dialog and the screen the splash opens next. Every step runs the main
 * looper through idle so that posted and delayed work completes. snap settles animations before
 * drawing the window or dialog into a bitmap.
 */
package com.privolin.pplive;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privolin.pplive.ui.ActivitySplash;

import backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Not a unit test (its name escapes surefire's default includes): starts the app as the host would
 * and writes screenshots.  mvn -q test -Dtest=RunApp  ->  target/screenshots/*.png
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    /**
     * The screenshot.dir system property overrides the default folder, and launch creates the
     * folder when it is absent.
     */
    static File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));

    @Test
    public void launch() throws Exception {
        dir.mkdirs();
        BackendServer server = BackendServer.start(0);
        // This is set before any screen is built, so the app is pointed at this server from the
        // splash onward.
        System.setProperty("pplive.server", server.address());
        Activity splash = Robolectric.buildActivity(ActivitySplash.class).setup().visible().get();
        idle(300);
        // The tour image is decoded on a background thread: wait (at most 5 s) for the first page's.
        ImageView page = (ImageView) splash.findViewById(com.privolin.pplive.R.id.welcomePageView);
        // Each round sleeps and then runs the main looper's due tasks, so the drawable posted back
        // from the decoding thread gets applied. The loop stops as soon as the page has one.
        for (int i = 0; i < 100 && page.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle(0);
        }
        snap(splash, "1-welcome.png");
        ViewPager pager = (ViewPager) splash.findViewById(com.privolin.pplive.R.id.viewPager);
        // Index 2 is the page holding stepIntoBtn, which is clicked next.
        pager.setCurrentItem(2);
        idle(500);
        snap(splash, "2-welcome-last.png");
        splash.findViewById(com.privolin.pplive.R.id.stepIntoBtn).performClick();
        idle(300);
        snap(splash, "3-splash.png");
        // getLatestDialog gives null when no dialog was created, and the snapshot is taken only
        // while the dialog is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            snap(dialog.getWindow().getDecorView(), "4-permission-dialog.png");
        }
        // The user grants the permissions in system settings and comes back.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        ((android.support.v4.app.FragmentActivity) splash).getSupportFragmentManager()
                .findFragmentById(com.privolin.pplive.R.id.activitySplashContainer).onResume();
        // 1.6 s of looper time lets the work the resumed splash posts or delays run before its
        // started intent is read.
        idle(1600);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        System.out.println("splash opened " + next);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> nextClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(nextClass, next).setup().visible().get();
        idle(300);
        snap(login, "5-login.png");
    }

    /**
     * Robolectric renders no frames, so view animations (a removed fragment fading out) never reach
     * their end: end them as the frames would.
     */
    static void settle(View view) throws Exception {
        // The view's own pending or running animation is dropped, so it is drawn in its final,
        // unanimated state.
        view.clearAnimation();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // ViewGroup keeps removed children that are still animating out in this private list
            // and keeps drawing them until it is emptied, so clearing it leaves only current
            // children in the image.
            Field field = ViewGroup.class.getDeclaredField("mDisappearingChildren");
            field.setAccessible(true);
            List<?> leaving = (List<?>) field.get(group);
            if (leaving != null) {
                leaving.clear();
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                // The walk recurses through the whole tree, so nested groups are settled too.
                settle(group.getChildAt(i));
            }
        }
    }

    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    static void snap(Activity activity, String name) throws Exception {
        snap(activity.getWindow().getDecorView(), name);
    }

    static void snap(View root, String name) throws Exception {
        File file = new File(dir, name);
        // A width or height of 0 makes createBitmap throw, so the root must already be laid out,
        // which setup().visible() and idle provide.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        settle(root);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }
}
