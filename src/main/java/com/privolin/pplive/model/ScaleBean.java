/*
 * Pairs a long dmId with a double keyValue through plain getters and setters; toString keeps
 * Object's default form, so field values never appear when printed.
 */
package com.privolin.pplive.model;

public class ScaleBean {
    /**
     * 分类 ID
     */
    private long dmId;

    private double keyValue;

    public long getDmId() {
        return dmId;
    }

    public void setDmId(long dmId) {
        this.dmId = dmId;
    }

    public double getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(double keyValue) {
        this.keyValue = keyValue;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
