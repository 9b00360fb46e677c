/*
 * Serializable holder for WeChat payment settings: app id, merchant id, API key and callback.
 * Plain getters and setters store values as given; the three getDecode methods pass the stored
 * value through Base64Util.decode and return null when it is null or empty. The callback has no
 * decoding variant.
 */
package com.privolin.pplive.thirdparty.wechat.utils;

import android.text.TextUtils;

import com.privolin.pplive.util.codec.Base64Util;

import java.io.Serializable;

public class WechatParam implements Serializable{
	    private String appid;
	    private String mch_id;
	    private String api_key;
	    private String callback;


		public String getAppid() {
	        return appid;
	    }

	    public String getDecodeAppid() {
	        // TextUtils.isEmpty covers both null and an empty string, so neither reaches the
	        // decoder.
	        if (!TextUtils.isEmpty(appid)) {
	            return Base64Util.decode(appid);
	        } else return null;
	    }

	    public void setAppid(String appid) {
	        this.appid = appid;
	    }

	    public String getMch_id() {
	        return mch_id;
	    }

	    public String getDecodeMchId() {
	        if (!TextUtils.isEmpty(mch_id)) {
	            return Base64Util.decode(mch_id);
	        } else return null;
	    }

	    public void setMch_id(String mch_id) {
	        this.mch_id = mch_id;
	    }

	    public String getApi_key() {
	        return api_key;
	    }
	    
	    public String getDecodeApiKey() {
	        if (!TextUtils.isEmpty(api_key)) {
	            return Base64Util.decode(api_key);
	        } else return null;
	    }

	    public void setApi_key(String api_key) {
	        this.api_key = api_key;
	    }

	    public String getCallback() {
	        return callback;
	    }

	    public void setCallback(String callback) {
	        this.callback = callback;
	    }

	    @Override
	    public String toString() {
	        // Inherited Object form, so no field value is printed.
	        return super.toString();
	    }
}
