/*
 * A serializable record of one coupon held by a user: the Coupon itself, its code, an id, two int
 * usage fields, the time it was obtained and the time it was used, and the holding User. Accessors
 * store and return values as given. toString is written out by hand and lists every field, calling
 * toString on the nested coupon and user, so its output depends on those classes.
 */
package com.privolin.pplive.model;

import java.io.Serializable;

public class UserCoupon implements Serializable {

    private Coupon coupon;

    private String couponCode;

    private long dmId;

    /**
     * useState and useStatus are separate fields with separate accessors; setting one leaves the
     * other unchanged.
     */
    private int useState;

    private int useStatus;

    private long haveTime;

    private long useTime;

    private User user;

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public long getDmId() {
        return dmId;
    }

    public void setDmId(long dmId) {
        this.dmId = dmId;
    }

    public int getUseState() {
        return useState;
    }

    public void setUseState(int useState) {
        this.useState = useState;
    }

    public int getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(int useStatus) {
        this.useStatus = useStatus;
    }

    public long getHaveTime() {
        return haveTime;
    }

    public void setHaveTime(long haveTime) {
        this.haveTime = haveTime;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    @Override
    public String toString() {
        // Fields appear in a fixed order, with useStatus before useState. A null coupon,
        // couponCode or user prints as the word null rather than throwing.
        return "UserCoupon{" +
                "coupon=" + coupon +
                ", couponCode='" + couponCode + '\'' +
                ", dmId=" + dmId +
                ", useStatus=" + useStatus +
                ", useState=" + useState +
                ", haveTime=" + haveTime +
                ", useTime=" + useTime +
                ", user=" + user +
                '}';
    }
}
