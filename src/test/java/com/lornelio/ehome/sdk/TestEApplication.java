package com.lornelio.ehome.sdk;

import com.lornelio.ehome.AppHost;

/**
 * The application as Robolectric runs it (it takes a Test-named subclass of the manifest's
 * application): at each test's end Robolectric terminates it, and the host ends the app there.
 */
public class TestEApplication extends EApplication {

	@Override
	public void onTerminate() {
		// The host ends before the application's own teardown runs.
		AppHost.end();
		super.onTerminate();
	}
}
