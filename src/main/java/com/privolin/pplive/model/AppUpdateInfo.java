/*
 * Serializable description of an app release: platform, channel, version strings, download path,
 * label and update text, status and creator id, plus flags saying whether an update is needed and
 * whether it is forced. It only stores values and never derives the flags from the version fields.
 */
package com.privolin.pplive.model;

import java.io.Serializable;

public class AppUpdateInfo implements Serializable{

	private int appType;  //app平台
	private int channel; //app渠道
	
	private String appVersion;  //app版本
	private String appDown; //app下载路径
	private String appLable; //app标签
	
	private String appTxt;  //app更新说明text,供APP展示
	/**
	 * Kept with minVersion as plain strings; nothing here parses or compares them.
	 */
	private String mainVersion;
	private String minVersion;
	
	private int status;  //版本状态
	private int crtEmp; //创建管理员id
	
	/**
	 * Set independently of needUpdate; nothing here makes a forced update also count as needed.
	 */
	private boolean forceUpdate;
	private boolean needUpdate;
	
	
	public boolean isForceUpdate() {
		return forceUpdate;
	}
	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}
	public boolean isNeedUpdate() {
		return needUpdate;
	}
	public void setNeedUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
	}
	public String getAppDown() {
		return appDown;
	}
	public void setAppDown(String appDown) {
		this.appDown = appDown;
	}
	public String getAppLable() {
		return appLable;
	}
	public void setAppLable(String appLable) {
		this.appLable = appLable;
	}
	public String getAppTxt() {
		return appTxt;
	}
	public void setAppTxt(String appTxt) {
		this.appTxt = appTxt;
	}
	public int getAppType() {
		return appType;
	}
	public void setAppType(int appType) {
		this.appType = appType;
	}
	public String getAppVersion() {
		return appVersion;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	public int getChannel() {
		return channel;
	}
	public void setChannel(int channel) {
		this.channel = channel;
	}
	public int getCrtEmp() {
		return crtEmp;
	}
	public void setCrtEmp(int crtEmp) {
		this.crtEmp = crtEmp;
	}
	public String getMainVersion() {
		return mainVersion;
	}
	public void setMainVersion(String mainVersion) {
		this.mainVersion = mainVersion;
	}
	public String getMinVersion() {
		return minVersion;
	}
	public void setMinVersion(String minVersion) {
		this.minVersion = minVersion;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}

}
