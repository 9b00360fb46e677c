/*
 * Serializable node with an id, a name and a list of CatergoryTag children; unlike CatetoryTrade
 * it carries its own id, and its children are plain tags without a scale.
 */
package com.privolin.pplive.model;

import java.io.Serializable;
import java.util.List;

/**
 * 行业分类, categoryList 为其二级分类
 */
public class IndustryCatergory implements Serializable {

    private long dmId;
    private String name;
    /**
     * Null until set and returned by reference.
     */
    private List<CatergoryTag> categoryList;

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

    public List<CatergoryTag> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CatergoryTag> categoryList) {
        this.categoryList = categoryList;
    }
}
