/*
 * Maps a numeric distribution channel code to a Channel holding its code, display name and
 * download path. getChannel knows codes 1001 through 1009, only 1001 carries a non-empty path, and
 * any other code returns null.
 */
package com.privolin.pplive.model;

public class Channel {

	public int channelCode;
	public String channelName;
	public String appDownloadPath;

	public Channel(int channelCode, String channelName, String appDownloadPath) {
		this.channelCode = channelCode;
		this.channelName = channelName;
		this.appDownloadPath = appDownloadPath;
	}

	/**
	 * Each call builds a new instance, so compare results by channelCode rather than by reference.
	 */
	public static Channel getChannel(int channelCode) {
		Channel target = null;
		switch (channelCode) {
		case 1001:
			target = new Channel(1001, "腾讯应用宝",
					"http://a.app.qq.com/o/simple.jsp?pkgname=com.yw01.lovefree");
			break;
		case 1002:
			target = new Channel(1002, "360手机助手", "");
			break;
		case 1003:
			target = new Channel(1003, "百度手机助手", "");
			break;
		case 1004:
			target = new Channel(1004, "91手机助手", "");
			break;
		case 1005:
			target = new Channel(1005, "豌豆荚", "");
			break;
		case 1006:
			target = new Channel(1006, "安卓市场", "");
			break;
		case 1007:
			target = new Channel(1007, "小米应用市场", "");
			break;
		case 1008:
			target = new Channel(1008, "安智市场", "");
			break;
		case 1009:
			target = new Channel(1009, "华为应用市场", "");
			break;
		}
		return target;
	}
}
