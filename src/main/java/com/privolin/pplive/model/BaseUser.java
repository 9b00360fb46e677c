/*
 * Basic user profile built on Dmid: avatar address, nickname, region, user type and a long named
 * dis. toString lists these five fields but none inherited from Dmid.
 */
package com.privolin.pplive.model;

import java.io.Serializable;

/**
 * 承载跟用户相关的基本数据
 */
public class BaseUser extends Dmid implements Serializable {

	private String headimg; // 头像地址
	private String nickname; // 昵称
	private UserRegion userRegion;
	private int userType; // 用户类型
	/**
	 * A primitive long, so it reads 0 until set.
	 */
	private long dis;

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

	public UserRegion getUserRegion() {
		return userRegion;
	}

	public void setUserRegion(UserRegion userRegion) {
		this.userRegion = userRegion;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public long getDis() {
		return dis;
	}

	public void setDis(long dis) {
		this.dis = dis;
	}

	@Override
	public String toString() {
		return "BaseUser{" + "headimg='" + headimg + '\'' + ", nickname='"
				+ nickname + '\'' + ", userRegion=" + userRegion
				+ ", userType=" + userType + ", dis=" + dis + '}';
	}

}
