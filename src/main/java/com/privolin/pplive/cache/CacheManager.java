/*
 * Lazily creates one shared CacheManager; synchronized so concurrent first calls get the same
 * instance.
 */
package com.privolin.pplive.cache;

/**
 * 页面之间传递的临时数据(选中的图片、支付订单号等)的内存缓存。
 */
public class CacheManager extends SessionCache {

    private static CacheManager instance;

    public static synchronized CacheManager sharedInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }
}
