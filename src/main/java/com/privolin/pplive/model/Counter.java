/*
 * Counts of fans, followed users and background images, kept as plain ints with accessors.
 * toString returns Object's identity form, so the counts never appear in logs.
 */
package com.privolin.pplive.model;

public class Counter {

	private int fansCount; // 粉丝数
	private int followerCount; // 关注数
	private int backgroundCount; // 背景图数量
	
	public int getBackgroundCount() {
		return backgroundCount;
	}

	public void setBackgroundCount(int backgroundCount) {
		this.backgroundCount = backgroundCount;
	}

	public int getFansCount() {
		return fansCount;
	}

	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}

	public int getFollowerCount() {
		return followerCount;
	}

	public void setFollowerCount(int followerCount) {
		this.followerCount = followerCount;
	}
	
	@Override
	public String toString() {
		return super.toString();
	}
}
