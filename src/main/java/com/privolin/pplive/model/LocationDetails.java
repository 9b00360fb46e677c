/*
 * Serializable holder of a single long value with a getter and a setter.
 */
package com.privolin.pplive.model;

import java.io.Serializable;

/**
 * 定位结果, amfSaveTime 为保存时间
 */
public class LocationDetails implements Serializable {

    /**
     * Stays 0 until set.
     */
    private long amfSaveTime;

    public long getAmfSaveTime() {
        return amfSaveTime;
    }

    public void setAmfSaveTime(long amfSaveTime) {
        this.amfSaveTime = amfSaveTime;
    }
}
