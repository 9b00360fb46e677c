// Stand-in for the AMap location SDK: one location fix with its address parts and error code.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final int errorCode;
    private final String errorInfo;
    private final String province;
    private final String city;
    private final String district;
    private final String address;

    /** A successful fix (error code 0). */
    public AMapLocation(double latitude, double longitude, String province, String city, String district, String address) {
        super("amap");
        setLatitude(latitude);
        setLongitude(longitude);
        this.errorCode = 0;
        this.errorInfo = "success";
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
    }

    /** A failed fix with the given non-zero error code. */
    public AMapLocation(int errorCode, String errorInfo) {
        super("amap");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.province = this.city = this.district = this.address = "";
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }
}
