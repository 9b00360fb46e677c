/*
 * Wallet log entry with amount, type code, times and owner id. getBillType groups raw type codes
 * into in, out and frozen, and compareTo orders entries newest first by crtime.
 */
package com.privolin.pplive.model;

import java.io.Serializable;

/**
 * 钱包日志(Wallet logs)，账单
 * 
 */
public class Bill implements Serializable, Comparable<Bill> {

	/**
	 * TYPE_ACC_CHECKING and TYPE_BILL_IN both equal 1, so the two cannot be told apart by value.
	 */
	public static final int TYPE_BILL_IN = 1, TYPE_BILL_OUT = 2,
			TYPE_BILL_FREEZ = 3, TYPE_ACC_CHECKING = 1;
	/**
	 * These groups overlap in value (3 is both TYPE_HISTORY_WITHDRAW and TYPE_SHARE_BONUS), so
	 * compare a code only against its own group.
	 */
	public static final int TYPE_HISTORY_SALE_INCOME = 1,
			TYPE_HISTORY_SHARE = 2, TYPE_HISTORY_WITHDRAW = 3;
	public static final int TYPE_SHARE_BONUS = 3, TYPE_SALE_INCOME = 4,
			TYPE_WITHDRAW = 2;

	private long crtime ; // 创建时间
	private long dmId; // dmid 主键
	private float money ; // 金额
	private String objNum; // 请求对象编号
	private int type ; // 金额变动类型
	private String typeMes; // 类型描述
	private long userId; // 账户id
	private long unfreezeTime; // 解冻时间
	private String month; //月份

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public long getCrtime() {
		return crtime;
	}

	public void setCrtime(long crtime) {
		this.crtime = crtime;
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

	public String getObjNum() {
		return objNum;
	}

	public void setObjNum(String objNum) {
		this.objNum = objNum;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTypeMes() {
		return typeMes;
	}

	public void setTypeMes(String typeMes) {
		this.typeMes = typeMes;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getUnfreezeTime() {
		return unfreezeTime;
	}

	public void setUnfreezeTime(long unfreezeTime) {
		this.unfreezeTime = unfreezeTime;
	}

	@Override
	public String toString() {
		return super.toString();
	}

	/**
	 * Bounds are exclusive: 1 to 19 give TYPE_BILL_IN, 20 to 29 TYPE_BILL_OUT, 30 to 39
	 * TYPE_BILL_FREEZ, and 0, negatives or 40 and above give 0. For example, type 25 returns 2.
	 */
	public int getBillType() {
		if (0 < type && type < 20) {
			return TYPE_BILL_IN;
		} else if (19 < type && type < 30) {
			return TYPE_BILL_OUT;
		} else if (29 < type && type < 40) {
			return TYPE_BILL_FREEZ;
		} else {
			return 0;
		}
	}

	/**
	 * Returns 1 when another is newer and -1 when it is older or null, so sorting puts the latest
	 * crtime first.
	 */
	@Override
	public int compareTo(Bill another) {
		int res=-1;
		if(another!=null && another instanceof Bill){
			if(another.getCrtime() > crtime){
				res=1;
			}else if(another.getCrtime() == crtime){
				res=0;
			}
		}
		return res;
	}
}
