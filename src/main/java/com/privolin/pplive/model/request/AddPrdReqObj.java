/*
 * Request body for adding a product. Every field is a string, including price, purchase limit,
 * image list and category id, so callers format numbers before setting them; UpdatePrdReqObj
 * reuses all of it and adds the product id.
 */
package com.privolin.pplive.model.request;

/**
 * 添加商品; isCoupon "0" 支持优惠券, "1" 不支持
 */
public class AddPrdReqObj extends ReqObj {

    private String goodsName;
    private String price;
    private String limited;
    private String imgs;
    private String goodsCategoryId;
    /**
     * Holds "0" or "1" as text, not a boolean; any other value is passed on unchanged.
     */
    private String isCoupon;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLimited() {
        return limited;
    }

    public void setLimited(String limited) {
        this.limited = limited;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getGoodsCategoryId() {
        return goodsCategoryId;
    }

    public void setGoodsCategoryId(String goodsCategoryId) {
        this.goodsCategoryId = goodsCategoryId;
    }

    public String getIsCoupon() {
        return isCoupon;
    }

    public void setIsCoupon(String isCoupon) {
        this.isCoupon = isCoupon;
    }
}
