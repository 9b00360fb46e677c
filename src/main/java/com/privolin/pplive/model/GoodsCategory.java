/*
 * Goods category that can travel both as Serializable and as an Android Parcelable. writeToParcel
 * and the Parcel constructor must keep the same field order: the long id, the string name, the int
 * count, then the selected flag as one byte. Changing one side without the other misreads every
 * field after the change. CREATOR is the hook the Parcel framework uses to rebuild instances.
 */
package com.privolin.pplive.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 商品分类
 */
public class GoodsCategory implements Serializable, Parcelable {

    private long dmId;
    private String categoryName;
    private int goodsNum;
    private boolean isSelected;

    public GoodsCategory() {
    }

    protected GoodsCategory(Parcel in) {
        dmId = in.readLong();
        categoryName = in.readString();
        goodsNum = in.readInt();
        // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
        isSelected = in.readByte() != 0;
    }

    public static final Creator<GoodsCategory> CREATOR = new Creator<GoodsCategory>() {
        @Override
        public GoodsCategory createFromParcel(Parcel in) {
            return new GoodsCategory(in);
        }

        @Override
        public GoodsCategory[] newArray(int size) {
            return new GoodsCategory[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dmId);
        dest.writeString(categoryName);
        dest.writeInt(goodsNum);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    public long getDmId() {
        return dmId;
    }

    public void setDmId(long dmId) {
        this.dmId = dmId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * 本地生成的"下架商品"分类, id 为 -10000
     */
    public static GoodsCategory getOffShelfGoodsCategory() {
        // Builds a new instance on each call, with goodsNum 0 and not selected.
        GoodsCategory category = new GoodsCategory();
        category.setDmId(-10000);
        category.setCategoryName("下架商品");
        return category;
    }
}
