// Stand-in for the RongCloud IM kit (io.rong.imkit): the kit's context and its user-info cache; see io/rong/README.md.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.LruCache;

import io.rong.imlib.model.UserInfo;

public class RongContext extends ContextWrapper {
	private static RongContext instance;
	private final LruCache<String, UserInfo> userInfoCache = new LruCache<>(256);

	private RongContext(Context base) {
		super(base);
	}

	static synchronized void init(Context context) {
		if (instance == null) {
			instance = new RongContext(context.getApplicationContext());
		}
	}

	/** null until RongIM.init. */
	public static synchronized RongContext getInstance() {
		return instance;
	}

	public LruCache<String, UserInfo> getUserInfoCache() {
		return userInfoCache;
	}

	public void setCurrentUserInfo(UserInfo userInfo) {
		if (userInfo != null) {
			userInfoCache.put(userInfo.getUserId(), userInfo);
		}
	}

	/** From the cache, else from the user-info provider (cached when RongIM.setUserInfoProvider asked so); may be null. */
	public UserInfo getUserInfoFromCache(String userId) {
		UserInfo info = userInfoCache.get(userId);
		RongIM.UserInfoProvider provider = RongIM.userInfoProvider;
		if (info == null && provider != null) {
			info = provider.getUserInfo(userId);
			if (info != null && RongIM.cacheUserInfo) {
				userInfoCache.put(userId, info);
			}
		}
		return info;
	}
}
