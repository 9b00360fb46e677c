/*
 * A serializable node that names a trade category by dmId and name and carries a list of
 * TradeCategoryBean children. Its three fields are package-private, and setCategoryList keeps the
 * given list reference. toString returns Object's default form.
 */
package com.privolin.pplive.model;

import java.io.Serializable;
import java.util.List;

public class TradeCatergory implements Serializable {

    long dmId;
    String name;

    List<TradeCategoryBean> categoryList;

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

    public List<TradeCategoryBean> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<TradeCategoryBean> categoryList) {
        this.categoryList = categoryList;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
