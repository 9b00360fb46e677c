/*
 * Ties a store id to a LatLon position and a UserRegion, each stored and returned as given. Java
 * serialization of an instance with non-null loc or userRegion succeeds only if those types are
 * serializable too.
 */
package com.privolin.pplive.model;

import java.io.Serializable;

public class StoreLocation implements Serializable {

    private long dmId;

    private LatLon loc;

    private UserRegion userRegion;

    public long getDmId() {
        return dmId;
    }

    public void setDmId(long dmId) {
        this.dmId = dmId;
    }

    public LatLon getLoc() {
        return loc;
    }

    public void setLoc(LatLon loc) {
        this.loc = loc;
    }

    public UserRegion getUserRegion() {
        return userRegion;
    }

    public void setUserRegion(UserRegion userRegion) {
        this.userRegion = userRegion;
    }
}
