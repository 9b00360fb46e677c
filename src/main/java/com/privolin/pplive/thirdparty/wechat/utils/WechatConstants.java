package com.privolin.pplive.thirdparty.wechat.utils;

public class WechatConstants {
	/**
	 * 微信分享的Scene 0表示 
	 * 微信好友	WXSceneSession  = 0;//聊天界面
     *朋友圈	  WXSceneTimeline = 1;//朋友圈
     *收藏		  WXSceneFavorite = 2;//收藏
	 */
	public static int shareScene = 0;

	/**
	 * Read by AppRegister, which skips registration while this is null or empty.
	 */
	public static String appId;


}
