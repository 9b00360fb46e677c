/*
 * Wraps a single long dmId with a getter, a setter and a toString that shows it.
 */
package com.privolin.pplive.model;

public class Dmid {

    private long dmId;

    public long getDmId() {
        return dmId;
    }

    public void setDmId(long dmId) {
        this.dmId = dmId;
    }

    @Override
    public String toString() {
        return "Dmid{" +
                "dmId=" + dmId +
                '}';
    }
}
