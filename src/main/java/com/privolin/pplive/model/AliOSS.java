/*
 * Serializable holder for two bucket names with their URLs plus a key and secret pair, set and
 * read only through plain accessors. toString returns the default Object identity form, so logging
 * an instance shows none of these fields.
 */
package com.privolin.pplive.model;

import java.io.Serializable;

public class AliOSS implements Serializable{
	
	private String bucketOne;
	private String bucketOneUrl;
	private String bucketTwo;
	private String bucketTwoUrl;
	private String key;
	private String secret;

	public String getBucketOne() {
		return bucketOne;
	}

	public void setBucketOne(String bucketOne) {
		this.bucketOne = bucketOne;
	}

	public String getBucketOneUrl() {
		return bucketOneUrl;
	}

	public void setBucketOneUrl(String bucketOneUrl) {
		this.bucketOneUrl = bucketOneUrl;
	}

	public String getBucketTwo() {
		return bucketTwo;
	}

	public void setBucketTwo(String bucketTwo) {
		this.bucketTwo = bucketTwo;
	}

	public String getBucketTwoUrl() {
		return bucketTwoUrl;
	}

	public void setBucketTwoUrl(String bucketTwoUrl) {
		this.bucketTwoUrl = bucketTwoUrl;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
