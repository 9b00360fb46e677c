/*
 * Holds one coupon record: its ids, display text, validity window, a numeric type code, issue and
 * usage counters, state flags, the issuing user and an optional CouponRules with the amounts.
 * Nearly every member is a plain getter or setter over its own field, so nothing is checked or
 * recomputed when a value changes. The seller name, address and logo are not stored; they are read
 * on demand from the attached User, so they follow whatever setUser last stored and are null while
 * no user is set. One fastjson annotation marks a derived getter to be left out of JSON output.
 */
package com.privolin.pplive.model;

import android.net.Uri;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Descr :优惠券
 */

public class Coupon implements Serializable {

    //代金券的类型，分别减现、代金、打折、送礼
    public static final int COUPON_TYPE_CASH = 0;
    public static final int COUPON_TYPY_FREE = 1;
    public static final int COUPON_TYPE_DISCOUNT = 2;
    public static final int COUPON_TYPE_GIFT = 3;

    /**
     * dmId is this coupon's own id; getId returns the same value under a second property name.
     */
    private long dmId;
    private long userId;
    private String name;
    private String explainTxt;
    private long startTime;
    private long endTime;
    private String measure;

    /**
     * Compared against the COUPON_TYPE constants above (0 to 3); setType accepts any int, so other
     * values pass through unchanged.
     */
    private int type;
    private int creatNum;
    private int useNum;
    private long crtime;
    private int pullNum;
    private int userPullNum;
    private boolean selected;
    private long undoTime;


    private boolean isPull;
    private boolean isFailure;
    private int publishStatus;
    /**
     * user and userId are set separately; setUser does not touch userId, so the two can disagree
     * if only one is updated.
     */
    private User user;

    public long getUndoTime() {
        return undoTime;
    }

    public void setUndoTime(long undoTime) {
        this.undoTime = undoTime;
    }

    private CouponRules couponRules;
    private int astrictNum;
    /**
     * setNotes keeps the caller's array itself and getNotes hands that same array back, so edits
     * on either side show through.
     */
    private String[] notes;

    private String rulesString;

    public void setDmId(long dmId) {
        this.dmId = dmId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExplainTxt(String explainTxt) {
        this.explainTxt = explainTxt;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setMeasure(String measure) {
        this.measure = measure;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCreatNum(int creatNum) {
        this.creatNum = creatNum;
    }

    public void setUseNum(int useNum) {
        this.useNum = useNum;
    }

    public void setCrtime(long crtime) {
        this.crtime = crtime;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public long getDmId() {
        return dmId;
    }

    /**
     * Same value as getDmId; both read dmId, so only setDmId changes it.
     */
    public long getId() {
        return dmId;
    }

    /**
     * 发券商家的名称、地址和头像, 取自 user
     */
    public String getOrgName() {
        // Each of the three derived seller getters checks user for null first and returns null
        // instead of throwing when no user is attached.
        return user != null ? user.getNickname() : null;
    }

    public String getSellerSite() {
        return user != null ? user.getAddress() : null;
    }

    /**
     * fastjson skips this getter when serializing, so the Uri never appears in JSON output, while
     * getOrgName and getSellerSite carry no such annotation and are treated like any other getter.
     */
    @JSONField(serialize = false)
    public Uri getSellerLogo() {
        // Both user and its headimg must be non-null; Uri.parse then wraps the string as it is,
        // without checking that it is a valid address.
        return user != null && user.getHeadimg() != null ? Uri.parse(user.getHeadimg()) : null;
    }

    public long getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getExplainTxt() {
        return explainTxt;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getMeasure() {
        return measure;
    }

    public int getType() {
        return type;
    }

    public int getCreatNum() {
        return creatNum;
    }

    public int getUseNum() {
        return useNum;
    }

    public long getCrtime() {
        return crtime;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public boolean isPull() {
        return isPull;
    }

    public void setPull(boolean isPull) {
        this.isPull = isPull;
    }

    /**
     * setPull and setIsPull write the same isPull flag, so either one works.
     */
    public void setIsPull(boolean isPull) {
        this.isPull = isPull;
    }

    public boolean isFailure() {
        return isFailure;
    }

    public void setIsFailure(boolean isFailure) {
        this.isFailure = isFailure;
    }

    public int getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(int publishStatus) {
        this.publishStatus = publishStatus;
    }

    public CouponRules getCouponRules() {
        return couponRules;
    }

    public void setCouponRules(CouponRules couponRules) {
        this.couponRules = couponRules;
    }

    public int getAstrictNum() {
        return astrictNum;
    }

    public void setAstrictNum(int astrictNum) {
        this.astrictNum = astrictNum;
    }

    public String[] getNotes() {
        return notes;
    }

    public void setNotes(String[] notes) {
        this.notes = notes;
    }

    public int getPullNum() {
        return pullNum;
    }

    public void setPullNum(int pullNum) {
        this.pullNum = pullNum;
    }

    public int getUserPullNum() {
        return userPullNum;
    }

    public void setUserPullNum(int userPullNum) {
        this.userPullNum = userPullNum;
    }

    public String getRulesString() {
        return rulesString;
    }

    public void setRulesString(String rulesString) {
        this.rulesString = rulesString;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // selected and undoTime are left out of this text; notes goes through Arrays.toString so
        // its elements print, and user and couponRules print through their own toString.
        return "Coupon{" +
                "dmId=" + dmId +
                ", name='" + name + '\'' +
                ", explainTxt='" + explainTxt + '\'' +
                ", startTime=" + startTime +
                ", userId=" + userId +
                ", endTime=" + endTime +
                ", measure='" + measure + '\'' +
                ", type=" + type +
                ", creatNum=" + creatNum +
                ", useNum=" + useNum +
                ", crtime=" + crtime +
                ", isPull=" + isPull +
                ", isFailure=" + isFailure +
                ", publishStatus=" + publishStatus +
                ", user=" + user +
                ", couponRules=" + couponRules +
                ", astrictNum=" + astrictNum +
                ", notes=" + Arrays.toString(notes) +
                ", pullNum=" + pullNum +
                ", userPullNum=" + userPullNum +
                ", rulesString='" + rulesString + '\'' +
                '}';
    }
}
