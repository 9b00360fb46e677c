/*
 * A User with one more field: the shop's remaining days as a long, read for the my-shop screen.
 */
package com.privolin.pplive.model.response;

import com.privolin.pplive.model.User;

/**
 * 我的店铺信息: 店主资料和店铺剩余天数
 */
public class StoreIntro extends User {

    private long sellerStoreRemainingDays;

    public long getSellerStoreRemainingDays() {
        return sellerStoreRemainingDays;
    }

    public void setSellerStoreRemainingDays(long sellerStoreRemainingDays) {
        this.sellerStoreRemainingDays = sellerStoreRemainingDays;
    }
}
