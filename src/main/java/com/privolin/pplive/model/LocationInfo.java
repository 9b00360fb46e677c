/*
 * Serializable location result whose identity rests on its coordinates alone.
 */
package com.privolin.pplive.model;

import java.io.Serializable;

/**
 * 地图选点结果: 坐标、地区名(省-市-区)、地址和详细地址
 */
public class LocationInfo implements Serializable {

    private double latitude;
    private double longitude;
    private String areaName;
    private String address;
    private String detailAddress;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    /**
     * Two results are equal when both coordinates match by Double.compare, whatever their area
     * names and addresses; Double.compare counts NaN as equal to NaN and 0.0 as different from
     * -0.0.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LocationInfo)) return false;
        LocationInfo that = (LocationInfo) o;
        return Double.compare(that.latitude, latitude) == 0 && Double.compare(that.longitude, longitude) == 0;
    }

    @Override
    public int hashCode() {
        // Mixes the two bit patterns, so coordinates that compare equal always give equal hashes,
        // as equals needs; the long is then folded into an int by xoring its high and low halves.
        long bits = Double.doubleToLongBits(latitude) * 31 + Double.doubleToLongBits(longitude);
        return (int) (bits ^ (bits >>> 32));
    }
}
