/*
 * Extends MyUser with per-screen fields of a user or merchant. getId and the headimg pair only
 * forward to the inherited dmId and headImg accessors, so both spellings read and write the same
 * stored values.
 */
package com.privolin.pplive.model;

/**
 * 用户(个人或商家)。基本资料来自 MyUser, 这里加上列表、详情和商家页用到的字段。
 */
public class User extends MyUser {

    private int userType; // 用户类型
    private int isStore; // 店铺状态
    private int steps; // 注册进度
    /**
     * Stays null until set, so callers must check it before reading the certification status.
     */
    private UserSeller userSeller; // 商家认证信息
    private String address;
    /**
     * Defaults to 0 when never set, which cannot be told apart from a user at the same spot.
     */
    private double dis; // 距离(米)
    private boolean isFollower; // 是否已关注
    private String pwd;
    private String name;
    private String nameInLocalContacts; // 本地通讯录里的名字
    private String vistCode; // 本人的邀请码
    /**
     * Kept apart from the user's own code; a user whose inviter code was never set reads null
     * here.
     */
    private String vistUserCode; // 邀请人的邀请码
    private String dynamicBackground;
    private UserDynamic userDynamic; // 最新动态

    /**
     * Alias for the inherited dmId, so code asking for an id gets the same long value.
     */
    public long getId() {
        return getDmId();
    }

    /**
     * Lower-case spelling of the inherited head image accessors; setting through either name
     * changes the same value.
     */
    public String getHeadimg() {
        return getHeadImg();
    }

    public void setHeadimg(String headimg) {
        setHeadImg(headimg);
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getIsStore() {
        return isStore;
    }

    public void setIsStore(int isStore) {
        this.isStore = isStore;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public UserSeller getUserSeller() {
        return userSeller;
    }

    public void setUserSeller(UserSeller userSeller) {
        this.userSeller = userSeller;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getDis() {
        return dis;
    }

    public void setDis(double dis) {
        this.dis = dis;
    }

    /**
     * Named getIsFollower rather than isFollower, so the JavaBeans property derived from it is
     * isFollower, matching the field name.
     */
    public boolean getIsFollower() {
        return isFollower;
    }

    public void setIsFollower(boolean isFollower) {
        this.isFollower = isFollower;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameInLocalContacts() {
        return nameInLocalContacts;
    }

    public void setNameInLocalContacts(String nameInLocalContacts) {
        this.nameInLocalContacts = nameInLocalContacts;
    }

    public String getVistCode() {
        return vistCode;
    }

    public void setVistCode(String vistCode) {
        this.vistCode = vistCode;
    }

    public String getVistUserCode() {
        return vistUserCode;
    }

    public void setVistUserCode(String vistUserCode) {
        this.vistUserCode = vistUserCode;
    }

    public String getDynamicBackground() {
        return dynamicBackground;
    }

    public void setDynamicBackground(String dynamicBackground) {
        this.dynamicBackground = dynamicBackground;
    }

    public UserDynamic getUserDynamic() {
        return userDynamic;
    }

    public void setUserDynamic(UserDynamic userDynamic) {
        this.userDynamic = userDynamic;
    }
}
