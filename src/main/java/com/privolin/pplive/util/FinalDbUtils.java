/*
 * Keeps user records in two stores: save, saveUsers and findUser use the CacheManager2 cache keyed
 * by dmId as text, while updateUser and both deleteUser overloads work on the UserDBModel table of
 * one shared FinalDb. findUser reads only the cache, so a user written only through updateUser is
 * not found by it.
 */
package com.privolin.pplive.util;

import android.text.TextUtils;

import com.privolin.pplive.Application;
import com.privolin.pplive.cache.CacheManager2;
import com.privolin.pplive.model.User;
import com.privolin.pplive.model.UserDBModel;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 数据库使用
 */
public class FinalDbUtils {

    /**
     * This runs when the class is first used, so Application.instance must already be set by then.
     */
    private static FinalDb finalDb = FinalDb.create(Application.instance.getApplicationContext(), false);

    /**
     * 返回 Fianl DB 数据库实例
     * @return
     */
    public static FinalDb getFinalDb() {
        return finalDb;
    }

    /**
     * 保存用户数据
     * @param user
     */
    public static void save(User user) {
        if (user != null) {
            // The key is dmId turned to text, so 42 is stored under "42", the form findUser looks
            // up.
            CacheManager2.sharedInstance().put(user.getDmId() + "", user);
        }
    }

    /**
     * 批量保存用户数据
     * @param users
     */
    public static void saveUsers(List<User> users) {
        // A null or empty list returns before anything is logged.
        if (users == null || users.size() <= 0)
            return;
        LogUtils.i("FinalDBUtils", "保存用户数据： " + users);
        for (User user : users) {
            FinalDbUtils.save(user);
        }
    }

    /**
     * 查找用户
     * @param uid
     * @return
     */
    public static User findUser(String uid) {
        // A null or empty uid gives null without a cache lookup.
        return TextUtils.isEmpty(uid) ? null : (User) CacheManager2.sharedInstance().get(uid);
    }

    /**
     * 更新用户数据，不存在时新增
     * @param user
     */
    public static void updateUser(User user) {
        if (user != null) {
            String jsonUser = JsonUtils.object2Json(user);
            // The row keeps the whole user as JSON next to its dmId.
            UserDBModel userDBModel = new UserDBModel(jsonUser, user.getDmId());
            // The row, if the table holds one, is replaced.
            finalDb.deleteByWhere(UserDBModel.class, "dmId=" + user.getDmId());
            finalDb.save(userDBModel);
        }
    }


    /**
     * 删除用户
     * @param uid
     */
    public static void deleteUser(String uid) {
        finalDb.deleteByWhere(UserDBModel.class, "dmId=" + uid);
    }

    /**
     * 删除用户
     * @param uid
     */
    public static void deleteUser(long uid) {
        finalDb.deleteByWhere(UserDBModel.class, "dmId=" + uid);
    }
}
