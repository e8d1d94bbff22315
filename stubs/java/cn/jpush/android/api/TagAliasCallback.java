// Stand-in for the JPush client's cn.jpush.android.api.TagAliasCallback: the answer to setting an
// alias and tags (code 0 on success).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
