/*
 * Serializable record of a merchant's certification: the int status, the reviewer's remark, the
 * licence name and the cardholder name, each set and read through plain accessors.
 */
package com.privolin.pplive.model;

import java.io.Serializable;

/**
 * 商家认证信息: 申请状态(0 审核中, 1 通过, 2 驳回)、审核意见、营业执照名称、持卡人姓名
 */
public class UserSeller implements Serializable {

    /**
     * An instance whose status was never set reads 0, the same value as a review still pending.
     */
    private int applyStatus;
    private String applyReviewContont;
    private String businessLicenseName;
    private String name;

    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getApplyReviewContont() {
        return applyReviewContont;
    }

    public void setApplyReviewContont(String applyReviewContont) {
        this.applyReviewContont = applyReviewContont;
    }

    public String getBusinessLicenseName() {
        return businessLicenseName;
    }

    public void setBusinessLicenseName(String businessLicenseName) {
        this.businessLicenseName = businessLicenseName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
