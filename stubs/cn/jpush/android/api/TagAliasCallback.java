// Stand-in for the JPush SDK (cn.jpush.android.api): the result of setting an alias (0 = success).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}
