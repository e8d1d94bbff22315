// Stand-in for the umeng share SDK's share controller (com.umeng.socialize.controller
// UMSocialService). A share service can't be had here: a share hands the content to the system's
// share chooser (ACTION_SEND) and answers the listener with 200.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.ay;
import com.umeng.socialize.bean.p;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMSocialService {
	private final ay entity = new ay();

	public void setShareContent(String content) {
		entity.setShareContent(content);
	}

	public void openShare(Activity activity, SocializeListeners.SnsPostListener listener) {
		if (listener != null) {
			listener.a();
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, entity.getShareContent());
		activity.startActivity(Intent.createChooser(send, null));
		if (listener != null) {
			listener.a(p.GENERIC, 200, entity);
		}
	}
}
