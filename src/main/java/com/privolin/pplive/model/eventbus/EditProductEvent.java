/*
 * Event object carrying what was edited as an int type code and the category in view, so the
 * product management screen can refresh the right category.
 */
package com.privolin.pplive.model.eventbus;

/**
 * 商品或分类被编辑后通知商品管理页刷新
 */
public class EditProductEvent extends EventObj {

    private int eventType;
    private long currCategoryId;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public long getCurrCategoryId() {
        return currCategoryId;
    }

    public void setCurrCategoryId(long currCategoryId) {
        this.currCategoryId = currCategoryId;
    }
}
