/*
 * Serializable form data with a name, an image, a category id, a phone, a coordinate pair, text
 * fields and a region, each set on its own with no checks.
 */
package com.privolin.pplive.model;

import java.io.Serializable;

/**
 * 商家注册第三步填写的资料, 提交商家认证时使用
 */
public class RegistData implements Serializable {

    private String nickName;
    private String headImg;
    /**
     * Stays 0 until setCategoryId is called, so this class cannot tell an unset category from an
     * id of 0.
     */
    private long categoryId;
    private String contactPhone;
    /**
     * Latitude and longitude default to 0.0 and are not range checked.
     */
    private double lat;
    private double lon;
    /**
     * Stored as given.
     */
    private String signat;
    private String address;
    /**
     * Kept as one string; no format is enforced here.
     */
    private String region;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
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

    public String getSignat() {
        return signat;
    }

    public void setSignat(String signat) {
        this.signat = signat;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
