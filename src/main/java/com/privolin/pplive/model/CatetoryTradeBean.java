/*
 * Adds a text scale to the id and name inherited from CatergoryTag.
 */
package com.privolin.pplive.model;

/**
 * 行业选择页的二级分类, scale 为结算折扣上限
 */
public class CatetoryTradeBean extends CatergoryTag {

    /**
     * Stored as text; it is never parsed here.
     */
    private String scale;

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }
}
