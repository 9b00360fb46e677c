/*
 * Serializable description of an image: its path, pixel size and a taken time, each set separately
 * with no checks.
 */
package com.privolin.pplive.model;

import java.io.Serializable;

/**
 * 本地图片
 */
public class ImageVO implements Serializable {

    private String path;
    /**
     * Width and height stay 0 until set, so check them before dividing by either one.
     */
    private int width;
    private int height;
    /**
     * A long time value; this class fixes no unit for it.
     */
    private long dateTaken;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }
}
