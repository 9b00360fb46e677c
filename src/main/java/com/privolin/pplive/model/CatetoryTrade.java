/*
 * Serializable holder of a name and a list of CatetoryTradeBean children, giving one level of
 * nesting.
 */
package com.privolin.pplive.model;

import java.io.Serializable;
import java.util.List;

/**
 * 行业选择页的一级行业
 */
public class CatetoryTrade implements Serializable {

    private String name;
    /**
     * Kept by reference as set and null until setCategoryList is called, so callers must check
     * before iterating.
     */
    private List<CatetoryTradeBean> categoryList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CatetoryTradeBean> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CatetoryTradeBean> categoryList) {
        this.categoryList = categoryList;
    }
}
