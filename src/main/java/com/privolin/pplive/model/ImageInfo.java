/*
 * Serializable record of an int id and two uri strings with plain getters and setters.
 */
package com.privolin.pplive.model;

import java.io.Serializable;

/**
 * 图片浏览: 缩略图和原图地址
 */
public class ImageInfo implements Serializable {

    private int id;
    /**
     * Neither uri is checked, so either may be null until set.
     */
    private String uri1;
    private String uri2;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUri1() {
        return uri1;
    }

    public void setUri1(String uri1) {
        this.uri1 = uri1;
    }

    public String getUri2() {
        return uri2;
    }

    public void setUri2(String uri2) {
        this.uri2 = uri2;
    }
}
