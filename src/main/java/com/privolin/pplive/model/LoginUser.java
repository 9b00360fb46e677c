/*
 * Extends User with a token id, RongCloud and AliOSS settings, the remaining seller-store days and
 * a separate nested User. The nested user and the inherited fields are distinct objects; setUser
 * copies only the account from one to the other. sellerStoreRemainingDays is boxed, so it can be
 * null when unset.
 */
package com.privolin.pplive.model;

import java.io.Serializable;

public class LoginUser extends User implements Serializable {
    private String tokenID;
    private RongCloud rong;
    private AliOSS aliOos;
    private User user;
    private Integer sellerStoreRemainingDays;

    public Integer getSellerStoreRemainingDays() {
        return sellerStoreRemainingDays;
    }

    public void setSellerStoreRemainingDays(Integer sellerStoreRemainingDays) {
        this.sellerStoreRemainingDays = sellerStoreRemainingDays;
    }

    public AliOSS getAliOos() {
        return aliOos;
    }

    public void setAliOos(AliOSS aliOos) {
        this.aliOos = aliOos;
    }

    public RongCloud getRong() {
        return rong;
    }

    public void setRong(RongCloud rong) {
        this.rong = rong;
    }

    public String getTokenID() {
        return tokenID;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public User getUser() {
        return user;
    }

    /**
     * user must be non-null here, since its account is read at once and copied into the inherited
     * account field.
     */
    public void setUser(User user) {
        this.user = user;
        this.setAccount(user.getAccount());
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
