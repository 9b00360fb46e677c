/*
 * Serializable holder of a numeric id and a display name; the id stays 0 until setDmId is called.
 */
package com.privolin.pplive.model;

import java.io.Serializable;

/**
 * 行业下的二级分类（商家标签）
 */
public class CatergoryTag implements Serializable {

    /**
     * Also inherited by CatetoryTradeBean.
     */
    private long dmId;
    private String name;

    public long getDmId() {
        return dmId;
    }

    public void setDmId(long dmId) {
        this.dmId = dmId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
