/*
 * Immutable width and height pair set once in the constructor; neither value is checked, so zero
 * or negative sizes are accepted.
 */
package com.privolin.pplive.model;

/**
 * 宽高
 */
public class Size {

    private int width;
    private int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
