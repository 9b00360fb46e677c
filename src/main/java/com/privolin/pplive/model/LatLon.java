/*
 * Serializable coordinate pair.
 */
package com.privolin.pplive.model;

import java.io.Serializable;

/**
 * 经纬度坐标
 */
public class LatLon implements Serializable {

    private double lat;
    private double lon;

    /**
     * Leaves both values at 0.0.
     */
    public LatLon() {
    }

    /**
     * Takes latitude first, then longitude; neither value is range checked.
     */
    public LatLon(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
