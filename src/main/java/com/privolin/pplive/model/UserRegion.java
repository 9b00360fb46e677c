/*
 * Serializable pair of strings giving a user's region name and the detailed address within it;
 * both stay null until set.
 */
package com.privolin.pplive.model;

import java.io.Serializable;

/**
 * 用户所在地区: 地区名和详细地址
 */
public class UserRegion implements Serializable {

    private String region;
    private String address;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
