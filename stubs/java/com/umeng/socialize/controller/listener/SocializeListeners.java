// Stand-in for the umeng share SDK's com.umeng.socialize.controller.listener.SocializeListeners: the
// share listener (SnsPostListener) whose obfuscated methods are a() when a share starts and
// a(platform, statusCode, entity) when it ends (200 is success).
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.ay;
import com.umeng.socialize.bean.p;

public class SocializeListeners {

	public interface SnsPostListener {
		/** A share starts. */
		void a();

		/** A share ended with statusCode (200 success) on the platform. */
		void a(p platform, int statusCode, ay entity);
	}
}
