// Stand-in for the umeng share SDK's obfuscated com.umeng.socialize.bean.p (the share platform, in the
// SDK SHARE_MEDIA). A share service can't be had here: the one platform is the system's own share.
package com.umeng.socialize.bean;

public enum p {
	GENERIC
}
