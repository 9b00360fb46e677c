/*
 * Holds one process-wide key-value map. The map is static, so every instance, each subclass and
 * the object that sharedInstance returns all read and write the same entries. Every access locks
 * the map itself.
 */
package com.privolin.pplive.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * 进程内的键值缓存, App 退出即清空。AppCache、CacheManager、CacheManager2 共用这份数据,
 * 所以通过任一个写入的值都能用同一个 key 读到。
 */
public class SessionCache {

    private static final Map<String, Object> values = new HashMap<>();

    private static SessionCache instance;

    public static synchronized SessionCache sharedInstance() {
        if (instance == null) {
            instance = new SessionCache();
        }
        return instance;
    }

    public Object get(String key) {
        synchronized (values) {
            return values.get(key);
        }
    }

    public void put(String key, Object value) {
        synchronized (values) {
            values.put(key, value);
        }
    }
}
