/*
 * A serializable set of profile fields: head image, account, nickname, region, signature, contact
 * way, service time and a LatLon location. Each field has one getter and one setter that store and
 * return values unchanged with no null checks, so callers must handle null for any field never
 * set. There is no toString override, so Object's default form is used.
 */
package com.privolin.pplive.model;

import java.io.Serializable;

public class UserProfile implements Serializable {

    private String headimg;

    private String account;

    private String nickname;

    /**
     * userRegion and loc are kept as the references passed in, so changes made to the returned
     * objects show in this profile.
     */
    private UserRegion userRegion;

    private String signat;

    private String contactWay;

    private String serviceTime;

    private LatLon loc;

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public UserRegion getUserRegion() {
        return userRegion;
    }

    public void setUserRegion(UserRegion userRegion) {
        this.userRegion = userRegion;
    }

    public String getContactWay() {
        return contactWay;
    }

    public void setContactWay(String contactWay) {
        this.contactWay = contactWay;
    }

    public String getSignat() {
        return signat;
    }

    public void setSignat(String signat) {
        this.signat = signat;
    }

    public LatLon getLoc() {
        return loc;
    }

    public void setLoc(LatLon loc) {
        this.loc = loc;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }
}
