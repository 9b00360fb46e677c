package com.privolin.pplive;

import static org.junit.Assert.fail;

import com.privolin.pplive.cache.AppCache;
import com.privolin.pplive.cache.CacheManager;
import com.privolin.pplive.cache.CacheManager2;
import com.privolin.pplive.cache.SessionCache;
import com.privolin.pplive.http.ApiManager;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/**
 * Test helpers: a fresh backend stand-in per test with the app pointed at it, the app's
 * singletons cleared between tests (Robolectric keeps static state), and waiting for answers.
 */
public final class AppTestSupport {

    private static BackendServer server;

    private AppTestSupport() {
    }

    /** Call from @Before: clears the app's static caches and starts an empty backend. */
    public static BackendServer startApp() throws Exception {
        resetStatic(CacheManager2.class, "instance");
        resetStatic(CacheManager.class, "instance");
        resetStatic(AppCache.class, "instance");
        resetStatic(SessionCache.class, "instance");
        resetStatic(ApiManager.class, "instance");
        Field values = SessionCache.class.getDeclaredField("values");
        values.setAccessible(true);
        ((Map<?, ?>) values.get(null)).clear();
        if (server != null) {
            server.stop();
        }
        server = BackendServer.start(0);
        System.setProperty("pplive.server", server.address());
        return server;
    }

    private static void resetStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds (answers arrive on other threads). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }
}
