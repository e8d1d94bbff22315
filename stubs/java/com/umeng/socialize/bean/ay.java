// Stand-in for the umeng share SDK's obfuscated com.umeng.socialize.bean.ay (the share entity handed
// to the share listener). A share service can't be had here; it carries the shared content.
package com.umeng.socialize.bean;

public class ay {
	private String shareContent;

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}
}
