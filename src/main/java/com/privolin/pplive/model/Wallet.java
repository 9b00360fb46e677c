/*
 * A serializable wallet summary: three float totals, a promotion count, an id, a creation time, a
 * float balance, the owning User and its user id. Accessors store and return values as given;
 * nothing here keeps user and userId consistent, so either can be set without the other.
 */
package com.privolin.pplive.model;

import java.io.Serializable;

public class Wallet implements Serializable {

    /** 待收通证 */
    private float countEarn;

    /** 流出 */
    private float countExpense;

    /** 提现通证 */
    private float countForzen;

    /** 推广数*/
    private long gloadNum;

    /** dmId */
    private long dmId;

    /** 创建时间 */
    private long crtime;

    /** 通证余额 */
    private float money;

    /** 用户对象 */
    private User user;

    /** 用户 ID */
    private long userId;

    public float getCountEarn() {
        return countEarn;
    }

    public void setCountEarn(float countEarn) {
        this.countEarn = countEarn;
    }

    public float getCountExpense() {
        return countExpense;
    }

    public void setCountExpense(float countExpense) {
        this.countExpense = countExpense;
    }

    public float getCountForzen() {
        return countForzen;
    }

    public void setCountForzen(float countForzen) {
        this.countForzen = countForzen;
    }

    public long getGloadNum() {
        return gloadNum;
    }

    public void setGloadNum(long gloadNum) {
        this.gloadNum = gloadNum;
    }

    public long getDmId() {
        return dmId;
    }

    public void setDmId(long dmId) {
        this.dmId = dmId;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public long getCrtime() {
        return crtime;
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

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Returns Object's default form, the class name and a hash code, so balances and totals
        // never appear in printed output.
        return super.toString();
    }
}
