/*
 * Mutable pair of a RongCloud user id and its token, filled either by the two-argument constructor
 * or by the no-argument constructor plus the setters.
 */
package com.privolin.pplive.thirdparty.rongcloud;

public class RongUserCredential {
	private String userId;
	private String tokenId;

	public RongUserCredential() {
		//empty constructor
	}

	public RongUserCredential(String id, String token) {
		this.userId = id;
		this.tokenId = token;
	}

	public String getUserID() {
		return this.userId;
	}

	public void setUserID(String id) {
		this.userId = id;
	}

	public String getTokenID() {
		return this.tokenId;
	}

	public void setTokenID(String token) {
		this.tokenId = token;
	}

	@Override
	public String toString() {
		// Inherited Object form, so neither field appears.
		return super.toString();
	}
}
