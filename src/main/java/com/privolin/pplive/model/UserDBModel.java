/*
 * Stores a User as a JSON string together with an int id and a dmId, and rebuilds the User on
 * demand through JsonUtils.
 */
package com.privolin.pplive.model;

import com.privolin.pplive.util.JsonUtils;

public class UserDBModel {
    private int id;

    private String userJson;

    private long dmId;

    public UserDBModel() {
    }

    /**
     * id is not set here, so it stays 0 until setId is called.
     */
    public UserDBModel(String userJson, long dmId) {
        this.userJson = userJson;
        this.dmId = dmId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserJson() {
        return userJson;
    }

    public void setUserJson(String userJson) {
        this.userJson = userJson;
    }

    /**
     * Parses userJson again on each call rather than caching a User; what a null or malformed
     * string yields depends on JsonUtils.Json2Object.
     */
    public User getUser() {
        return JsonUtils.Json2Object(userJson, User.class);
    }

    public long getDmId() {
        return dmId;
    }

    public void setDmId(long dmId) {
        this.dmId = dmId;
    }
}
