// Stand-in for lib.event.bus.EventBus (another bundled copy of an event bus). It hands every call on
// to de.greenrobot's default EventBus, so that an event posted here reaches the subscribers registered
// through de.greenrobot.event.EventBus or a.a.a.c_2.
package lib.event.bus;

public class EventBus {
	private static final EventBus INSTANCE = new EventBus();

	public static EventBus getDefault() {
		return INSTANCE;
	}

	public void post(Object event) {
		de.greenrobot.event.EventBus.getDefault().post(event);
	}
}
