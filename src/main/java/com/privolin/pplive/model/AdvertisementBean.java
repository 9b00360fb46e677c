/*
 * Serializable holder of two strings with plain getters and setters and no checks, so either may
 * be null until set.
 */
package com.privolin.pplive.model;

import java.io.Serializable;

/**
 * 首页广告: 图片地址和点击跳转地址
 */
public class AdvertisementBean implements Serializable {

    private String imgUrl;
    /**
     * Stored as given; its format is never interpreted here.
     */
    private String skipMethod;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSkipMethod() {
        return skipMethod;
    }

    public void setSkipMethod(String skipMethod) {
        this.skipMethod = skipMethod;
    }
}
