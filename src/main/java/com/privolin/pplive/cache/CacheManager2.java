/*
 * Keeps a disk-backed layer over the shared session map. On first use it copies every entry of the
 * "cache" SharedPreferences file into the map. After that, each put writes the map and then
 * mirrors the value to disk. A value that is not a String, Integer, Long or Boolean, including
 * null, removes the disk copy and lasts only until the process ends.
 */
package com.privolin.pplive.cache;

import android.content.SharedPreferences;

import com.privolin.pplive.Application;

import java.util.Map;

/**
 * 登录状态等需要跨启动保留的缓存(token、申请/店铺状态、店铺名、启动图地址...)。
 * 字符串、整数、长整数和布尔值同时写入 SharedPreferences, 下次启动时读回;
 * 其他对象只保存在内存中。
 */
public class CacheManager2 extends SessionCache {

    private static CacheManager2 instance;

    private final SharedPreferences preferences;

    private CacheManager2() {
        // Mode 0 is Context.MODE_PRIVATE.
        preferences = Application.instance.getSharedPreferences("cache", 0);
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            // super.put fills the shared map without writing each entry back to the file it was
            // just read from.
            super.put(entry.getKey(), entry.getValue());
        }
    }

    public static synchronized CacheManager2 sharedInstance() {
        if (instance == null) {
            instance = new CacheManager2();
        }
        return instance;
    }

    @Override
    public void put(String key, Object value) {
        super.put(key, value);
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Null lands here, so put(key, null) deletes the stored key.
            editor.remove(key);
        }
        // apply() commits in the background, so a crash right after put can lose the write.
        editor.apply();
    }
}
