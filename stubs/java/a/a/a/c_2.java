// Stand-in for the obfuscated event bus a.a.a.c (a renamed copy of de.greenrobot's EventBus that the
// app was built with). It hands every call on to de.greenrobot's default EventBus, so that this name,
// lib.event.bus.EventBus and de.greenrobot.event.EventBus all share one bus.
package a.a.a;

import de.greenrobot.event.EventBus;

public class c_2 {
	private static final c_2 INSTANCE = new c_2();

	/** The default bus. */
	public static c_2 a() {
		return INSTANCE;
	}

	/** register */
	public void a(Object subscriber) {
		EventBus.getDefault().register(subscriber);
	}

	/** unregister */
	public void d(Object subscriber) {
		EventBus.getDefault().unregister(subscriber);
	}

	/** post */
	public void e(Object event) {
		EventBus.getDefault().post(event);
	}
}
