/*
 * Describes one job application: an apply status code, an IndustryCatergory, the apply time, a
 * dmId, a certificate image URL and a status code. Five of these fields have a plain getter and
 * setter that store and return values unchanged.
 */
package com.privolin.pplive.model;

import java.io.Serializable;

public class UserJob implements Serializable {

    private int applyStatus;

    /**
     * 行业分类
     */
    private IndustryCatergory category;

    /**
     * 申请时间
     */
    private long applyTime;

    /**
     * dmId
     */
    private long dmId;

    /**
     * 认证图片
     */
    private String jobImg;

    /**
     * 0 用户行为{认证} 1:系统行为
     */
    private int status;

    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public IndustryCatergory getCategory() {
        return category;
    }

    public void setCategory(IndustryCatergory category) {
        this.category = category;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public long getDmId() {
        return dmId;
    }

    public void setDmId(long dmId) {
        this.dmId = dmId;
    }

    public String getJobImg() {
        return jobImg;
    }

    public void setJobImg(String jobImg) {
        this.jobImg = jobImg;
    }

}
