/*
 * Lazily creates one shared AppCache; synchronized so concurrent first calls get the same
 * instance.
 */
package com.privolin.pplive.cache;

/**
 * 首页分类、广告、地区等接口数据的内存缓存, 本次运行内复用。
 */
public class AppCache extends SessionCache {

    private static AppCache instance;

    public static synchronized AppCache sharedInstance() {
        if (instance == null) {
            instance = new AppCache();
        }
        return instance;
    }
}
