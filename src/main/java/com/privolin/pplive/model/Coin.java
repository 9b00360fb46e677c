/*
 * One coin ledger entry with time, id, month, object number, type code, description, user id and
 * coin count. getBillType groups the type code with the same ranges and constants Bill uses.
 */
package com.privolin.pplive.model;

public class Coin {
	private long crtime; // 创建时间
	private long dmId; // dmid 主键
	private String month; // 月份
	private String objnum; // 请求对象编号
	private int type; // 金额变动类型
	private String typeMes; // 类型描述
	private long userId; // 用户id
	private int gloadNum; // 金币数量
	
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
	
	public String getMonth() {
		return month;
	}
	
	public void setMonth(String month) {
		this.month = month;
	}
	
	public String getObjnum() {
		return objnum;
	}
	
	public void setObjnum(String objnum) {
		this.objnum = objnum;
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

	public int getGloadNum() {
		return gloadNum;
	}

	public void setGloadNum(int gloadNum) {
		this.gloadNum = gloadNum;
	}
	
	/**
	 * 1 to 19 give Bill.TYPE_BILL_IN, 20 to 29 Bill.TYPE_BILL_OUT, 30 to 39 Bill.TYPE_BILL_FREEZ,
	 * and anything else 0. For example, type 31 returns 3. Keep this in step with Bill.getBillType
	 * if the ranges change.
	 */
	public int getBillType() {
		if (0 < type && type < 20) {
			return Bill.TYPE_BILL_IN;
		} else if (19 < type && type < 30) {
			return Bill.TYPE_BILL_OUT;
		} else if (29 < type && type < 40) {
			return Bill.TYPE_BILL_FREEZ;
		} else {
			return 0;
		}
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
