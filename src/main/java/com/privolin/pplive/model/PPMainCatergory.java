/*
 * A serializable bean for one entry of a main category list: image URL, sort order, id, creation
 * time, name, category id, two order counts, a skip method string and an open state. The class
 * itself never reads its PAGE_ or OPEN_STATUS_ constants; they are shared names kept beside the
 * fields. Every field has a plain getter and setter with no checks, so values stay exactly as a
 * caller or deserializer set them.
 */
package com.privolin.pplive.model;

import java.io.Serializable;

public class PPMainCatergory implements Serializable {

    /**
     * Page keys are plain strings, so any lookup against them must match case and spelling
     * exactly, for example appShowSC but not appshowsc.
     */
    public static final String PAGE_SYS_SETTING = "appSysSettings";  //系统设置
    public static final String PAGE_SC = "appShowSC";  //我的点赞
    public static final String PAGE_SL = "appShowSL";  //我的积分
    public static final String PAGE_SHOP_NEAR = "appShowNear";  //周边团购
    public static final String PAGE_DISCOUNT_COUPON = "appShowDC";  //代金券
    public static final String PAGE_FREE_COUPON = "appShowFC";  //免单券
    public static final String PAGE_GIFT_COUPON = "appShowGC";    //好店券
    public static final String PAGE_COUPON = "appShowCoupon";  //优惠券
    public static final String PAGE_SHOP_MGR = "appShowStoreManage";   //营销中心
    public static final String PAGE_PRODUCT_MGR = "appShowProductOrder"; // 商品管理
    public static final String PAGE_MY_TEAM = "appShowTeam"; //我的团队
    public static final String PAGE_CATEGORY_MGR = "appShowCategoryOrder"; //分类管理
    public static final String PAGE_QR_SCAN = "appShowScan";  // 二维码扫描
    public static final String PAGE_ADD_FRIEND = "appShowAddFriend"; // 添加朋友
    public static final String PAGE_ADD_PRD = "appShowPushProduct";  // 发布产品
    public static final String PAGE_TO_SHOP_ORDER = "appShowTsOrder"; // 到店点餐
    public static final String PAGE_CUSTOMER_MGR = "appShowCM"; // 会员管理
    public static final String PAGE_STORE_INFO = "appShowStoreInfo";  //门店资料
    public static final String PAGE_DELIVERY_ORDER = "appShowDeliveryOrder"; //外卖订单
    public static final String PAGE_SC_ORDER = "appShowScOrder"; //通证消费订单
    /**
     * Values for isOpen: 0 means opened and 1 closed. An int field starts at 0, so a new object
     * reads as opened until setIsOpen is called.
     */
    public static final int OPEN_STATUS_OPENED = 0;
    public static final int OPEN_STATUS_CLOSED = 1;

    private String imgUrl;

    /** 顺序 */
    private int sort;

    /** dmId */
    private long dmId;

    /** 创建时间 */
    private long crtime;

    /** 分类名称 */
    private String name;

    /** 分类 id */
    private long categoryId;

    private int deliveryOrderCount;  //外卖订单数量

    private int shopOrderCount; //到店点单数量

    /**
     * Holds the raw string as given; nothing here checks it against the PAGE_ keys, so null or any
     * other value is kept.
     */
    private String skipMethod;  //跳转路径

    private int isOpen; //已开通/未开通状态

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public long getDmId() {
        return dmId;
    }

    public void setDmId(long dmId) {
        this.dmId = dmId;
    }

    public long getCrtime() {
        return crtime;
    }

    public void setCrtime(long crtime) {
        this.crtime = crtime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public int getDeliveryOrderCount() {
        return deliveryOrderCount;
    }

    public void setDeliveryOrderCount(int deliveryOrderCount) {
        this.deliveryOrderCount = deliveryOrderCount;
    }

    public int getShopOrderCount() {
        return shopOrderCount;
    }

    public void setShopOrderCount(int shopOrderCount) {
        this.shopOrderCount = shopOrderCount;
    }

    public String getSkipMethod() {
        return skipMethod;
    }

    public void setSkipMethod(String skipMethod) {
        this.skipMethod = skipMethod;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    /**
     * Returns Object's default form, the class name and a hash code, so printed output shows none
     * of the field values.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
