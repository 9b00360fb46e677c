/*
 * Links one user to one coupon they hold: its own dmId, the holder's userId, the coupon's id,
 * three long time fields (haveTime, useTime, failureTime) and a status string. The full Coupon and
 * User objects can also be attached, but they are set independently and are never filled in from
 * the id fields. toString nests both objects' own toString output.
 */
package com.privolin.pplive.model;

import java.io.Serializable;

public class CouponUser implements Serializable {

    private long dmId;
    private long userId;
    /**
     * couponId is a String while Coupon.dmId is a long, so matching the two needs a conversion.
     */
    private String couponId;
    private long haveTime;
    private long useTime;
    private long failureTime;
    /**
     * useStatus is free text; no set of allowed values is enforced here.
     */
    private String useStatus;
    private Coupon coupon;
    private User user;

    public long getDmId() {
        return dmId;
    }

    public long getUserId() {
        return userId;
    }

    public String getCouponId() {
        return couponId;
    }

    public long getHaveTime() {
        return haveTime;
    }

    public long getUseTime() {
        return useTime;
    }

    public long getFailureTime() {
        return failureTime;
    }

    public String getUseStatus() {
        return useStatus;
    }

    public void setDmId(long dmId) {
        this.dmId = dmId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setHaveTime(long haveTime) {
        this.haveTime = haveTime;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    public void setFailureTime(long failureTime) {
        this.failureTime = failureTime;
    }

    public void setUseStatus(String useStatus) {
        this.useStatus = useStatus;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public String toString() {
        return "CouponUser{" +
                "dmId=" + dmId +
                ", userId=" + userId +
                ", couponId='" + couponId + '\'' +
                ", haveTime=" + haveTime +
                ", useTime=" + useTime +
                ", failureTime=" + failureTime +
                ", useStatus='" + useStatus + '\'' +
                ", coupon=" + coupon +
                ", user=" + user +
                '}';
    }
}
