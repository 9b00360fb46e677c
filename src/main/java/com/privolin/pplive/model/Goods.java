/*
 * Represents one product listing with its price, purchase limit, sales, category, store, shelf
 * status and whether coupons may be used to pay. Besides plain getters and setters it holds an
 * action code and a selection count. Identity rests on dmId alone: equals and hashCode look only
 * at it, so two copies of the same product match in sets and maps even when other fields differ.
 * clone gives a field-by-field copy that can be edited without touching the original.
 */
package com.privolin.pplive.model;

import java.io.Serializable;

/**
 * Descr : 商品实体类
 */

public class Goods implements Serializable,Cloneable{

    /**
     * 是否支持优惠券
     */
    public static final int  COUPON_SUPPORT = 0;
    public static final int  COUPON_DISSUPPORT = 1;
    /**
     * 商品状态
     */
    //上架
    public static final int  GOODS_STATUS_ONLINE= 0;
    //下架
    public static final int GOODS_STATUS_OFF_SHELF = 1;

    /**
     * 商品操作状态
     */
    //添加商品
    public static final int GOODS_ACTION_ADD = 1;

    //编辑商品
    public static final int GOODS_ACTION_MODIFY = 2;

    //查看商品
    public static final int GOODS_ACTION_SHOW = 3;

    //上架货物
    public static final int GOODS_ACTION_PUT_ONSHELF = 4;

    //下架货物
    public static final int GOODS_ACTION_PUT_OFFSHELF = 5;

    private long crtime;

    private long dmId;
    private long goodsCategoryId;
    private String goodsName;
    private String imgs;
    private int limited;
    private int sales;
    private long sellerStoreId;
    private int status; // 0 上架 1下架
    private long userId;
    private float price;  //单价
    private int isCoupon; //是否允许优惠券支付  0 支持 1 不支持

    /**
     * mAction takes one of the GOODS_ACTION values 1 to 5; it is separate from status and plays no
     * part in equals or hashCode.
     */
    private int mAction; //商品操作状态

    /**
     * selectCount is left out of equals, hashCode and toString.
     */
    private int selectCount;

    public int getmAction() {
        return mAction;
    }

    public void setmAction(int mAction) {
        this.mAction = mAction;
    }

    public int getIsCoupon() {
        return isCoupon;
    }

    public void setIsCoupon(int isCoupon) {
        this.isCoupon = isCoupon;
    }

    public long getCrtime() {
        return crtime;
    }

    public void setCrtime(long crtime) {
        this.crtime = crtime;
    }

    public long getDmId() {
        return dmId;
    }

    public void setDmId(long dmId) {
        this.dmId = dmId;
    }

    public long getGoodsCategoryId() {
        return goodsCategoryId;
    }

    public void setGoodsCategoryId(long goodsCategoryId) {
        this.goodsCategoryId = goodsCategoryId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public int getLimited() {
        return limited;
    }

    public void setLimited(int limited) {
        this.limited = limited;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public long getSellerStoreId() {
        return sellerStoreId;
    }

    public void setSellerStoreId(long sellerStoreId) {
        this.sellerStoreId = sellerStoreId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    @Override
    public boolean equals(Object o) {
        // Any Goods with the same dmId is equal, whatever its name or price; null and non-Goods
        // objects fall through to Object.equals, which gives false for them.
        if(o != null && o instanceof Goods) {
            return ((Goods)o).getDmId() == (this.dmId);
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Same folding as Long.hashCode: for dmId 0x100000002 the high word 1 is XORed into the
        // low word 2, giving 3. Equal dmIds always give equal hashes, which keeps it consistent
        // with equals.
        return (int) (dmId ^ (dmId >>> 32));
    }

    @Override
    public String toString() {
        return "Goods{" +
                "crtime=" + crtime +
                ", dmId=" + dmId +
                ", goodsCategoryId=" + goodsCategoryId +
                ", goodsName='" + goodsName + '\'' +
                ", imgs='" + imgs + '\'' +
                ", limited=" + limited +
                ", sales=" + sales +
                ", sellerStoreId=" + sellerStoreId +
                ", status=" + status +
                ", userId=" + userId +
                ", price=" + price+
                ", isCoupon="+isCoupon+
                ", mAction="+mAction +
                '}';
    }

    @Override
    public Object clone() {
        // Because Goods implements Cloneable, super.clone copies every field; all are primitives
        // or Strings, so the copy shares nothing mutable. If cloning threw, the stack trace is
        // printed and null is returned; the result is typed Object, so callers must cast it.
        Object o = null;
        try{
            o = super.clone();
        } catch(Exception e) {
            e.printStackTrace();
        }
        return o;
    }
}
