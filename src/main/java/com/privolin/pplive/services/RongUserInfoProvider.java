/*
 * Answers RongCloud user-info lookups from the local database; a user without a head image yields
 * null.
 */
package com.privolin.pplive.services;

import com.privolin.pplive.util.FinalDbUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

final class RongUserInfoProvider implements RongIM.UserInfoProvider {
	@Override
	public UserInfo getUserInfo(String s) {
		return RongCloudMessageService.userToUserInfo(FinalDbUtils.findUser(s));
	}
}
