/*
 * Holds a user's profile: identity and contact fields, school and company, location kept as text,
 * as UserRegion objects and as three region ids, birth date, background images, a map position,
 * followed industry categories and service time. Each field has a plain getter and setter with no
 * checks, so the several location forms are never kept in step with one another. Lists are stored
 * and handed back by reference. toString falls back to Object's default form.
 */
package com.privolin.pplive.model;

import java.io.Serializable;
import java.util.List;

/**
 * Descr : 登录成功之后 返回的用户内容
 */

public class MyUser implements Serializable {
    private long dmId;
    private String account;
    /**
     * mphonenum, account and contactWay are three separate strings; none is derived from another.
     */
    private String mphonenum;
    private String nickname;
    private String signat;
    /**
     * region is a plain string, while userRegion and the three ids below describe place
     * separately; updating one does not update the others.
     */
    private String region;
    private String headImg;
    private String graduateSchool;
    private String professional;
    private UserRegion userRegion;
    private long provinceId;//省id
    private long cityId;//市id
    private long countyId;//区id
    private UserRegion homeTown;
    /**
     * sex and authen are raw int codes passed through unchanged; both default to 0 when unset.
     */
    private int sex;
    private int authen;
    /**
     * ctrime and dob are raw long values; no unit or conversion is applied to them here.
     */
    private long ctrime;
    private int accountChanges; 		//账户变动通知          0 未处理         1 已处理
    private String theCompany; 		    //公司

    private long dob; // 出生日期
    /**
     * setBackgroundImgs keeps the caller's list itself, so later changes to that list show through
     * getBackgroundImgs, and a null is stored as given.
     */
    private List<String> backgroundImgs;

    private String contactWay; 		//联系方式
    /**
     * loc holds a position separate from the region fields; nothing keeps the two consistent.
     */
    private LatLon loc;
    //app用户关注的行业类别
    private List<IndustryCatergory> categorys;
    //用户的服务时间
    private String serviceTime;

    public long getDob() {
        return dob;
    }

    public void setDob(long dob) {
        this.dob = dob;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getTheCompany() {
        return theCompany;
    }

    public void setTheCompany(String theCompany) {
        this.theCompany = theCompany;
    }

    public long getCtrime() {
        return ctrime;
    }

    public void setCtrime(long ctrime) {
        this.ctrime = ctrime;
    }

    public List<String> getBackgroundImgs() {
        return backgroundImgs;
    }

    public void setBackgroundImgs(List<String> backgroundImgs) {
        this.backgroundImgs = backgroundImgs;
    }

    public int getAccountChanges() {
        return accountChanges;
    }

    public void setAccountChanges(int accountChanges) {
        this.accountChanges = accountChanges;
    }

    public String getContactWay() {
        return contactWay;
    }

    public void setContactWay(String contactWay) {
        this.contactWay = contactWay;
    }

    public int getAuthen() {
        return authen;
    }

    public void setAuthen(int authen) {
        this.authen = authen;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public long getCountyId() {
        return countyId;
    }

    public void setCountyId(long countyId) {
        this.countyId = countyId;
    }

    public long getDmId() {
        return dmId;
    }

    public void setDmId(long dmId) {
        this.dmId = dmId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(long provinceId) {
        this.provinceId = provinceId;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getSignat() {
        return signat;
    }

    public void setSignat(String signat) {
        this.signat = signat;
    }

    public String getGraduateSchool() {
        return graduateSchool;
    }

    public void setGraduateSchool(String graduateSchool) {
        this.graduateSchool = graduateSchool;
    }

    public String getMphonenum() {
        return mphonenum;
    }

    public void setMphonenum(String mphonenum) {
        this.mphonenum = mphonenum;
    }


    public String getProfessional() {
        return professional;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    public UserRegion getHomeTown() {
        return homeTown;
    }

    public void setHomeTown(UserRegion homeTown) {
        this.homeTown = homeTown;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public LatLon getLoc() {
        return loc;
    }

    public void setLoc(LatLon loc) {
        this.loc = loc;
    }

    public List<IndustryCatergory> getCategorys() {
        return categorys;
    }

    /**
     * Stores the caller's list as it is, including null, without copying it.
     */
    public void setCategorys(List<IndustryCatergory> categorys) {
        this.categorys = categorys;
    }

    public UserRegion getUserRegion() {
        return userRegion;
    }

    public void setUserRegion(UserRegion userRegion) {
        this.userRegion = userRegion;
    }


    /**
     * With no superclass but Object, this prints only the class name and hash, none of the profile
     * fields.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
