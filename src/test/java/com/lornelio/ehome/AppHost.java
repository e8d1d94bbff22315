package com.lornelio.ehome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lornelio.ehome.sdk.EService;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The host's part that Robolectric lacks, for the start and the job tests: the stand-in server on
 * 127.0.0.1, the bound EService, incoming SMS, launching the activities that the app starts, and
 * a driver that clicks, types and reads the screen while the main looper is idled.
 */
public final class AppHost {

	private static StubServer server;
	private static EService lastService;
	private static AppHost running;
	private static final java.util.Queue<String> SMS = new java.util.concurrent.ConcurrentLinkedQueue<>();
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final List<Integer> requestCodes = new ArrayList<>();
	private final List<String> outside = new ArrayList<>();
	private String lastToast;

	/**
	 * Starts the stand-in server once per JVM, with an optional watch-data file. Test classes of
	 * another Robolectric sandbox (another graphics mode) have their own AppHost: the server that
	 * one of them started holds the ports, so it is stopped and this one's started in its place.
	 */
	public static StubServer server(File watchData) throws Exception {
		Object running = System.getProperties().get(StubServer.class.getName());
		if (server == null || running != server) {
			if (running != null) {
				running.getClass().getMethod("stop").invoke(running);
			}
			server = new StubServer(6999, 6060, 6010, watchData);
			server.setSmsListener((phone, code) -> SMS.add(code));
			server.start();
			System.getProperties().put(StubServer.class.getName(), server);
		}
		return server;
	}

	/** The stand-in server with the shipped example watch data (stubs/server/watch-data.txt). */
	public static StubServer server() throws Exception {
		return server(new File("stubs/server/watch-data.txt"));
	}

	/** Points the app at this machine; its connection service comes with the first activity. */
	public AppHost() throws Exception {
		server();
		freshProcess();
		ServerConfig.setServerIp("127.0.0.1");
		running = this;
	}

	/**
	 * Ends the app at its test's end as a phone ends its process: its activities are destroyed and
	 * its service stops, and with them what they started (the map's location, the connection).
	 */
	public static void end() {
		if (running != null) {
			running.finishAll();
			running = null;
		}
		if (lastService != null) {
			lastService.onDestroy();
			lastService = null;
		}
	}

	/**
	 * Creates the connection service when the first activity has been created, before its onStart
	 * binds it, as on a phone: the service connects only then, so the activity hears that it did.
	 */
	private static void createService() {
		if (lastService != null) {
			return;
		}
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, EService.class);
		EService service = Robolectric.buildService(EService.class, intent).create().get();
		lastService = service;
		IBinder binder = service.onBind(intent);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, EService.class), binder);
		// bound before the connection can answer, as the slower network of a phone ensures
		shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
	}

	/**
	 * Robolectric makes a new application for each test but keeps the classes: the app's
	 * singletons are dropped here as a new process would drop them.
	 */
	@SuppressWarnings("unchecked")
	private static void freshProcess() throws ReflectiveOperationException {
		Class<?>[] singletons = {com.lornelio.ehome.account.UserSession.class,
				com.lornelio.ehome.account.AppSettings.class, com.lornelio.ehome.account.ShadowPrefs.class,
				com.lornelio.ehome.app.badge.MainBadgePresenter.class,
				com.lornelio.ehome.app.notify.NotificationHelper.class,
				com.lornelio.ehome.sdk.resource.ResourceLoader.class};
		for (Class<?> c : singletons) {
			java.lang.reflect.Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		// The storage paths were fixed by the first test's application, whose folders Robolectric
		// removed: a phone's storage stays, so its folders are made again.
		for (String dir : new String[] {com.lornelio.ehome.app.AppConstants.StoragePaths.downloadDir,
				com.lornelio.ehome.app.AppConstants.StoragePaths.audioDir,
				com.lornelio.ehome.app.AppConstants.StoragePaths.videoDir,
				com.lornelio.ehome.app.AppConstants.StoragePaths.imageDir}) {
			new File(dir).mkdirs();
		}
		// Push handlers that the screens and the application of earlier tests registered: only
		// this application's own stay.
		java.lang.reflect.Field handlers = com.lornelio.ehome.sdk.NoticePushHandler.class.getDeclaredField("handlers");
		handlers.setAccessible(true);
		synchronized (com.lornelio.ehome.sdk.NoticePushHandler.class) {
			for (List<?> list : ((java.util.Map<?, List<?>>) handlers.get(null)).values()) {
				list.removeIf(entry -> {
					try {
						java.lang.reflect.Field owner = entry.getClass().getDeclaredField("owner");
						owner.setAccessible(true);
						return owner.get(entry) != RuntimeEnvironment.getApplication();
					} catch (ReflectiveOperationException e) {
						throw new IllegalStateException(e);
					}
				});
			}
		}
		// AsyncTask's serial executor lives on in the JVM: a task of an earlier test that waits on
		// its gone main thread (the login countdown) would hold back every later one.
		org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(java.util.concurrent.Executors.newSingleThreadExecutor(r -> {
			Thread t = new Thread(r, "AsyncTask");
			t.setDaemon(true);
			return t;
		}));
		java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
		// The stores keep the manager in static fields: the one manager is pointed at this
		// application's database, with nothing open.
		com.lornelio.ehome.sdk.protocol.DatabaseManager manager = com.lornelio.ehome.sdk.protocol.DatabaseManager.getInstance();
		java.lang.reflect.Field helper = com.lornelio.ehome.sdk.protocol.DatabaseManager.class.getDeclaredField("openHelper");
		helper.setAccessible(true);
		helper.set(null, new com.lornelio.ehome.sdk.db.DatabaseHelper());
		java.lang.reflect.Field count = com.lornelio.ehome.sdk.protocol.DatabaseManager.class.getDeclaredField("openCount");
		count.setAccessible(true);
		count.set(manager, new java.util.concurrent.atomic.AtomicInteger());
		java.lang.reflect.Field db = com.lornelio.ehome.sdk.protocol.DatabaseManager.class.getDeclaredField("database");
		db.setAccessible(true);
		db.set(manager, null);
		// the icon loader keeps the resource loader in a static field, which a new process fills anew
		java.lang.reflect.Field loader = com.lornelio.ehome.widget.icon.IconLoader.class.getDeclaredField("loader");
		loader.setAccessible(true);
		loader.set(null, com.lornelio.ehome.sdk.resource.ResourceLoader.getInstance());
	}


	/** The phone's contacts provider with these contacts: name, number and sort key each. */
	public static void phoneBook(String... nameNumberKey) {
		org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.ContactsContract.AUTHORITY,
				new android.content.ContentProvider() {
			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
				List<String> columns = java.util.Arrays.asList("display_name", "data1", "sort_key");
				android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
				for (int i = 0; i < nameNumberKey.length; i += 3) {
					Object[] row = new Object[projection.length];
					for (int c = 0; c < projection.length; c++) {
						row[c] = nameNumberKey[i + columns.indexOf(projection[c])];
					}
					cursor.addRow(row);
				}
				return cursor;
			}

			@Override
			public String getType(android.net.Uri uri) {
				return null;
			}

			@Override
			public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
				return null;
			}

			@Override
			public int delete(android.net.Uri uri, String selection, String[] args) {
				return 0;
			}

			@Override
			public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
	}

	/** The camera's picture of a QR code with the text, where the scan screen reads it. */
	public static void cameraSees(String text) throws Exception {
		com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter().encode(text,
				com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
		Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
		for (int y = 0; y < matrix.getHeight(); y++) {
			for (int x = 0; x < matrix.getWidth(); x++) {
				bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
			}
		}
		File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "capture.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static int watches;

	/** A new bindable watch with its SIM number and records (CODE stands for its code), timed from now. */
	public static String newWatch(String sim, String... records) throws Exception {
		String code = "W" + System.currentTimeMillis() % 100000000 + "_" + ++watches;
		List<String> lines = new ArrayList<>();
		lines.add("watch " + code + " " + sim);
		for (String r : records) {
			lines.add(r.replace("CODE", code));
		}
		server().addWatchData(lines.toArray(new String[0]));
		return code;
	}

	/** From the launch: a new user logs in, scans the watch's QR code, names it and reaches home. */
	public static AppHost bindWatch(String phone, String code, String name) throws Exception {
		AppHost host = new AppHost().login(phone);
		cameraSees(code);
		host.clickId("btn_bind");
		host.waitFor(() -> host.hasId("edt_name"), 5000);
		host.type("edt_name", name);
		host.clickId("btn_sure");
		host.waitFor(() -> host.hasId("btn_create"), 5000);
		host.clickId("btn_create");
		if (!host.waitFor(() -> host.top() instanceof com.lornelio.ehome.ui.main.MainActivity && host.hasId("ib_chat"), 8000)) {
			throw new AssertionError("home not reached: " + host.screenTexts());
		}
		Application app = RuntimeEnvironment.getApplication();
		if (host.waitForText(String.format(app.getString(R.string._binded_watch), name), 3000)) {
			host.clickText(app.getString(R.string.knowned));
		}
		return host;
	}

	/** Launches the launcher activity of the manifest. */
	public AppHost launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return open(main);
	}

	/** Opens one activity of the app directly, as a notification or another app would. */
	public AppHost open(Intent intent) {
		push(intent, -1);
		pump();
		return this;
	}

	private static int phones;

	/** A phone number no other test has used in this run. */
	public static String newPhone() {
		return String.format("139%08d", ++phones);
	}

	/** From the launch: the guide, an SMS code and login as that phone, up to the screen that follows. */
	public AppHost login(String phone) {
		launch();
		swipe(true);
		swipe(true);
		clickId("ib_start");
		type("edt_phone", phone);
		// a person typing the number gives the connection the moment it takes
		waitFor(() -> new com.lornelio.ehome.sdk.EHomeRequestClient().isConnected(), 5000);
		clickId("btn_check");
		waitFor(() -> ((TextView) byId("edt_check")).getText().length() > 0, 5000);
		clickId("btn_login");
		waitFor(() -> !(top() instanceof com.lornelio.ehome.ui.main.MainActivity), 5000);
		return this;
	}

	/** A new user: login, no watch bound, up to the home screen with its tabs. */
	public AppHost loginToHome(String phone) {
		login(phone);
		clickId("btn_nobind");
		if (!waitFor(() -> top() instanceof com.lornelio.ehome.ui.main.MainActivity && hasId("ib_chat"), 8000)) {
			throw new AssertionError("home not reached: " + screenTexts());
		}
		return this;
	}

	/** A new user who asks to be the app user's friend from the app's add-friend screen and is accepted; back on the chat tab. */
	public Peer befriend() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Peer peer = new Peer(newPhone());
		clickId("ib_contacts");
		clickId("ll_friend_add");
		type("et_phone", peer.phone);
		clickId("bt_add");
		if (!waitFor(() -> screenTexts().contains(app.getString(R.string.wait_verify)), 5000)) {
			throw new AssertionError("no request sent: " + screenTexts());
		}
		String me = com.lornelio.ehome.account.UserSession.getInstance().getUid();
		String result = peer.send(new com.lornelio.ehome.sdk.protocol.request.ManageFriendRequest(peer.login.get("userId"), me, 2, 0)).get("result");
		if (!"0".equals(result) || !waitFor(() -> screenTexts().contains(app.getString(R.string.had_add)), 5000)) {
			throw new AssertionError("friend not added: " + result + " " + screenTexts());
		}
		back();
		clickId("ib_chat");
		return peer;
	}

	/** A new user of that nick who is already the friend of the user of that phone, before that user logs in. */
	public static Peer friendOf(String phone, String nick) throws Exception {
		Peer friend = new Peer(newPhone());
		try (Peer user = new Peer(phone)) {
			friend.send(new com.lornelio.ehome.sdk.protocol.request.SaveUserBaseInfoRequest("", nick, -1, null));
			friend.send(new com.lornelio.ehome.sdk.protocol.request.ManageFriendRequest(friend.login.get("userId"), phone, 1, 1));
			user.send(new com.lornelio.ehome.sdk.protocol.request.ManageFriendRequest(user.login.get("userId"), friend.login.get("userId"), 2, 0));
		}
		return friend;
	}

	public boolean hasId(String idName) {
		Activity a = top();
		int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
		for (View root : roots()) {
			View v = root.findViewById(id);
			if (v != null && v.isShown()) {
				return true;
			}
		}
		return false;
	}

	/** Recreates the top activity from its saved state, as turning the phone does. */
	public void recreate() {
		stack.get(stack.size() - 1).recreate();
		pump();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	// ---- running -------------------------------------------------------------------------

	/** Runs queued main-thread work, launches started activities and closes finished ones. */
	public void pump() {
		for (int round = 0; round < 50; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean changed = false;
			Activity top = top();
			ShadowActivity.IntentForResult started = top == null ? null
					: shadowOf(top).getNextStartedActivityForResult();
			if (started != null) {
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				ComponentName c = started.intent.getComponent();
				if (c != null && isOurs(c.getClassName())) {
					push(started.intent, started.requestCode);
				} else {
					outside.add(String.valueOf(started.intent));
				}
				changed = true;
			} else {
				Intent other = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				if (other != null) {
					ComponentName c = other.getComponent();
					if (c != null && isOurs(c.getClassName())) {
						push(other, -1);
					} else {
						outside.add(String.valueOf(other));
					}
					changed = true;
				}
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				Activity a = stack.get(i).get();
				if (a.isFinishing() || a.isDestroyed()) {
					pop(i);
					changed = true;
				}
			}
			deliverSms();
			if (!changed) {
				return;
			}
		}
	}

	/**
	 * Idles and sleeps until the condition holds, for at most timeoutMs; the app's clock moves on
	 * with the real time, so delayed work runs when it is due.
	 */
	public boolean waitFor(BooleanSupplier condition, long timeoutMs) {
		long start = System.currentTimeMillis();
		long end = start + timeoutMs;
		long moved = 0;
		while (true) {
			pump();
			if (condition.getAsBoolean()) {
				return true;
			}
			long now = System.currentTimeMillis();
			if (now > end) {
				return false;
			}
			sleep(30);
			long elapsed = System.currentTimeMillis() - start;
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(elapsed - moved));
			moved = elapsed;
		}
	}

	/** Lets the network threads answer for the given time while the main looper is idled. */
	public void waitMs(long ms) {
		waitFor(() -> false, ms);
	}

	/** Waits until a visible text contains the given text. */
	public boolean waitForText(String text, long timeoutMs) {
		return waitFor(() -> screenTexts().stream().anyMatch(t -> t.contains(text)), timeoutMs);
	}

	private static boolean isOurs(String className) {
		try {
			return Activity.class.isAssignableFrom(Class.forName(className));
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	@SuppressWarnings("unchecked")
	private void push(Intent intent, int requestCode) {
		int same = clearTop(intent);
		boolean reuse = singleTask(intent) || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
		if (same >= 0) {
			// singleTask (or CLEAR_TOP): the activities above it finish, it gets the new intent
			for (int i = stack.size() - 1; i > same; i--) {
				ActivityController<? extends Activity> c = stack.remove(i);
				requestCodes.remove(i);
				if (!c.get().isDestroyed()) {
					(i == stack.size() ? c.pause().stop() : c).destroy();
				}
			}
			if (reuse) {
				stack.get(same).newIntent(intent).start().resume();
				return;
			}
			// CLEAR_TOP of a standard activity: that instance finishes too and a new one starts
			ActivityController<? extends Activity> old = stack.remove(same);
			requestCodes.remove(same);
			(same == stack.size() ? old.pause().stop() : old).destroy();
		}
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).pause().stop();
		}
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).create();
			createService();
			stack.add(c.start().postCreate(null).resume().visible().topActivityResumed(true));
			requestCodes.add(requestCode);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Whether the activity of this intent is declared singleTask. */
	private static boolean singleTask(Intent intent) {
		try {
			return RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0)
					.launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK;
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** The index of the running instance that a singleTask or CLEAR_TOP start clears up to, else -1. */
	private int clearTop(Intent intent) {
		if (!singleTask(intent) && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
			return -1;
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.get(i).get().getClass().getName().equals(intent.getComponent().getClassName())) {
				return i;
			}
		}
		return -1;
	}

	private void pop(int index) {
		ActivityController<? extends Activity> c = stack.remove(index);
		int requestCode = requestCodes.remove(index);
		Activity finished = c.get();
		boolean wasTop = index == stack.size();
		if (!finished.isDestroyed()) {
			c.pause().stop().destroy();
		}
		if (wasTop && !stack.isEmpty()) {
			ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
			if (requestCode >= 0) {
				try {
					Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					m.setAccessible(true);
					m.invoke(below.get(), requestCode, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
			below.start().resume();
		}
	}

	// ---- SMS -----------------------------------------------------------------------------

	/** Delivers each new code of the stand-in server as the phone would receive it. */
	private void deliverSms() {
		Application app = RuntimeEnvironment.getApplication();
		for (String code; (code = SMS.poll()) != null; ) {
			String body = "【" + app.getString(R.string.app_name) + "】" + app.getString(R.string.verify_code) + ": " + code;
			Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
			intent.putExtra("pdus", new Object[] {Sms.pdu("10690000", body)});
			intent.putExtra("format", "3gpp");
			app.sendBroadcast(intent);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	// ---- driving -------------------------------------------------------------------------

	/** The windows a person sees: the top activity and the dialogs shown over it. */
	private List<View> roots() {
		List<View> roots = new ArrayList<>();
		if (top() != null) {
			roots.add(top().getWindow().getDecorView());
		}
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				roots.add(d.getWindow().getDecorView());
			}
		}
		return roots;
	}

	public View byId(String idName) {
		Activity a = top();
		int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
		View found = null;
		for (View root : roots()) {
			View v = root.findViewById(id);
			if (v != null) {
				found = v;
			}
		}
		if (found == null) {
			throw new AssertionError("no view with id " + idName + " on " + screenTexts());
		}
		return found;
	}

	public View byText(String text) {
		View found = null;
		for (View root : roots()) {
			View v = find(root, text);
			if (v != null) {
				found = v;
			}
		}
		if (found == null) {
			throw new AssertionError("no view with text " + text + " on " + screenTexts());
		}
		return found;
	}

	private static View find(View v, String text) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View r = find(g.getChildAt(i), text);
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}

	/** Clicks the view, its first clickable ancestor, or the list row that holds it. */
	public void click(View v) {
		touch(v, false);
	}

	/** Long-presses the view showing the text, its first long-clickable ancestor, or the list row that holds it. */
	public void press(String text) {
		touch(byText(text), true);
	}

	private void touch(View v, boolean longPress) {
		View target = v;
		while (target != null) {
			ViewParent p = target.getParent();
			if (p instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) p;
				int position = list.getPositionForView(target);
				long id = list.getItemIdAtPosition(position);
				if (longPress) {
					list.getOnItemLongClickListener().onItemLongClick(list, target, position, id);
				} else {
					list.performItemClick(target, position, id);
				}
				pump();
				return;
			}
			if (longPress ? target.isLongClickable() : target.isClickable()) {
				break;
			}
			target = p instanceof View ? (View) p : null;
		}
		View pressed = target == null ? v : target;
		if (longPress) {
			pressed.performLongClick();
		} else {
			pressed.performClick();
		}
		pump();
	}

	public void clickId(String idName) {
		click(byId(idName));
	}

	public void clickText(String text) {
		click(byText(text));
	}

	public void type(String idName, String text) {
		EditText e = (EditText) byId(idName);
		e.setText(text);
		pump();
	}

	/** Swipes the first pager shown to its next (or previous) page. */
	public void swipe(boolean toNext) {
		for (View root : roots()) {
			android.support.v4.view.ViewPager pager = findPager(root);
			if (pager != null) {
				pager.setCurrentItem(pager.getCurrentItem() + (toNext ? 1 : -1));
				pump();
				return;
			}
		}
		throw new AssertionError("no pager on " + screenTexts());
	}

	private static android.support.v4.view.ViewPager findPager(View v) {
		if (v instanceof android.support.v4.view.ViewPager && v.isShown()) {
			return (android.support.v4.view.ViewPager) v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				android.support.v4.view.ViewPager p = findPager(g.getChildAt(i));
				if (p != null) {
					return p;
				}
			}
		}
		return null;
	}

	public void back() {
		top().onBackPressed();
		pump();
	}

	/** Every text shown now: activity, dialogs, the latest toast. */
	public List<String> screenTexts() {
		List<String> texts = new ArrayList<>();
		for (View root : roots()) {
			collect(root, texts);
		}
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null) {
			texts.add("toast: " + toast);
		}
		return texts;
	}

	/** The latest toast's text, once: a toast that was read is not read again. */
	public String newToast() {
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast == null || toast.equals(lastToast) && ShadowToast.shownToastCount() == 0) {
			return null;
		}
		lastToast = toast;
		ShadowToast.reset();
		return toast;
	}

	private static void collect(View v, List<String> texts) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) {
				texts.add(t.toString().trim());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), texts);
			}
		}
	}

	public List<String> outsideIntents() {
		return outside;
	}

	/** Draws the top window and its dialogs to a PNG file. */
	public void screenshot(File file) throws Exception {
		View decor = top().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				d.getWindow().getDecorView().draw(canvas);
			}
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	public void finishAll() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = stack.remove(i);
			if (!c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
		requestCodes.clear();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
