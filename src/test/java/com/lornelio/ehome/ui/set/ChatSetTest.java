/*
 * Checks that the chat settings' sound and vibrate switches control the alert for incoming
 * messages. With both switches on, a text from a befriended peer vibrates with a fixed pattern and
 * plays R.raw.fu. After both are turned off in ChatSetActivity, the next message does neither.
 * Reopening the page shows the switches still off. The SoundPool is read by reflection from
 * EApplication, and the @Before step fills the phone book before every test.
 */
package com.lornelio.ehome.ui.set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Vibrator;
import android.widget.ImageView;

import com.lornelio.ehome.AppHost;
import com.lornelio.ehome.Peer;
import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.EApplication;
import com.lornelio.ehome.sdk.protocol.request.SendTextRequest;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

/** Message alerts: the sound and vibrate switches of the chat settings. */
@RunWith(RobolectricTestRunner.class)
public class ChatSetTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void phoneContacts() {
		AppHost.phoneBook();
	}

	@Test
	public void soundAndVibrateSwitchOffTheMessageAlert() throws Exception {
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		Peer peer = host.befriend();
		String me = UserSession.getInstance().getUid();
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		// The app keeps its SoundPool in a private field, so the shadow is obtained by reflection
		// to see which resources were played.
		ShadowSoundPool sound = shadowOf((SoundPool) appField("soundPool"));

		peer.send(new SendTextRequest(me, "在吗", 2));
		assertTrue(host.waitForText("在吗", 5000));
		// The alert vibrates with waits and pulses of 0, 300, 200 and 300 ms.
		assertArrayEquals(new long[] {0, 300, 200, 300}, shadowOf(vibrator).getPattern());
		assertTrue(sound.wasResourcePlayed(R.raw.fu));

		host.clickId("ib_me");
		host.clickId("v_set");
		host.clickId("rl_chat_set");
		assertTrue(host.top() instanceof ChatSetActivity);
		assertTrue(switchOn(host, "ssi_silence"));
		assertTrue(switchOn(host, "ssi_vibrate"));
		host.clickId("ssi_silence");
		host.clickId("ssi_vibrate");
		assertFalse(switchOn(host, "ssi_silence"));
		assertFalse(switchOn(host, "ssi_vibrate"));
		host.back();
		assertFalse(host.top() instanceof ChatSetActivity);

		// Recorded state is reset so the checks below see only what the second message causes.
		// isCancelled stays true only if nothing vibrates afterwards.
		vibrator.cancel();
		sound.clearPlayed();
		peer.send(new SendTextRequest(me, "到了", 2));
		host.clickId("ib_chat");
		assertTrue(host.waitForText("到了", 5000));
		assertTrue(shadowOf(vibrator).isCancelled());
		assertFalse(sound.wasResourcePlayed(R.raw.fu));

		// The settings page is reopened to show that both off states were kept.
		host.clickId("ib_me");
		host.clickId("v_set");
		host.clickId("rl_chat_set");
		assertFalse(switchOn(host, "ssi_silence"));
		assertFalse(switchOn(host, "ssi_vibrate"));
	}

	// ---- helpers -------------------------------------------------------------------------

	private static boolean switchOn(AppHost host, String id) {
		// A switch counts as on only when iv_switch's drawable was created from
		// R.drawable.switch_on.
		ImageView image = (ImageView) host.byId(id).findViewById(R.id.iv_switch);
		return shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.switch_on;
	}

	/** A field of the application, which Robolectric runs as its Test subclass. */
	private static Object appField(String name) throws ReflectiveOperationException {
		// Looked up on EApplication, which declares the field, while the instance is its subclass;
		// setAccessible lets a private field be read.
		Field f = EApplication.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(EApplication.getInstance());
	}
}
