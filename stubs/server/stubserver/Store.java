// Stand-in for the app's server (stub server): what it keeps in memory.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Accounts by phone, sessions, families and their codes, members and their types, watches bound by
 * their code, friends and friend requests, chat groups and their settings, chat messages with read
 * state, reminders, watch parameters and phone books, fences, user profiles and remarks, uploaded
 * files. All access goes through the Commands lock.
 */
final class Store {

	/** userType: 1 phone user, 2 watch user, 3 member waiting for a watch. */
	static final class User {
		final long id;
		int type;
		String phone = "";
		String nick = "";
		String icon = "";
		int sex = 1;
		String signature = "";
		final Map<Long, String> remarks = new HashMap<>();
		final Set<Long> friends = new LinkedHashSet<>();
		final Set<Long> friendRequests = new LinkedHashSet<>();
		final List<Long> families = new ArrayList<>();
		long family;
		/** health settings, keyed as the app names them; empty until set */
		final Map<String, String> healthSet = new LinkedHashMap<>();
		final Map<Integer, Integer> targetSteps = new HashMap<>();

		User(long id, int type) {
			this.id = id;
			this.type = type;
		}
	}

	static final class Family {
		final long id;
		final String code;
		String name = "";
		final List<Long> members = new ArrayList<>();
		final Set<Long> applicants = new LinkedHashSet<>();
		/** invited phone numbers with no account yet, and who invited them */
		final Map<String, Long> invitedPhones = new LinkedHashMap<>();
		/** invited users and who invited them */
		final Map<Long, Long> inviters = new HashMap<>();

		Family(long id, String code) {
			this.id = id;
			this.code = code;
		}
	}

	static final class Device {
		final long id;
		final String code;
		final String sim;
		String simSet = "";
		long owner;
		long family;
		int volume = 3;
		int brightness = 3;
		int shake = 1;
		int quiet = 1;
		int heartRate = 1;
		int recordSteps = 1;
		String phoneBook = "[]";
		boolean fenceSet;
		double fenceX;
		double fenceY;
		int fenceRadius = 500;
		int fenceStatus;
		int fenceType;
		String fenceRemark = "";
		/** 1 inside, 2 outside, 0 not known yet */
		int fenceSide;

		Device(long id, String code, String sim) {
			this.id = id;
			this.code = code;
			this.sim = sim;
		}
	}

	static final class Group {
		final long id;
		String name = "";
		final List<Long> members = new ArrayList<>();
		/** per member: chatRoomTop, messageNotify, saveAddressBook (0 is on, as the app sends) */
		final Map<Long, int[]> settings = new HashMap<>();

		Group(long id) {
			this.id = id;
		}

		int[] settingsOf(long uid) {
			return settings.computeIfAbsent(uid, k -> new int[] {1, 0, 1});
		}
	}

	/** chatType 1: with a watch user (room = that user), 2: two users, 3: a group. */
	static final class Message {
		long id;
		long pre;
		String room;
		int chatType;
		long from;
		long to;
		String content;
		int contentType;
		int contentTime;
		long time;
	}

	static final class Remind {
		long id;
		long from;
		long to;
		String name = "";
		int type;
		String content = "";
		long deliverTime;
		int repeat;
		long deadTime;
		int duration;
		boolean sent;
		boolean read;
		boolean hiddenForReceiver;
	}

	static final class Resource {
		final byte[] bytes;
		final String name;

		Resource(byte[] bytes, String name) {
			this.bytes = bytes;
			this.name = name;
		}
	}

	private final Random random = new Random();
	long nextUser = 10001;
	long nextFamily = 30001;
	long nextDevice = 50001;
	long nextGroup = 70001;
	/** of one width, as the app keeps message ids as text and orders them so */
	long nextMessage = 10000001;
	long nextRemind = 90001;
	long nextNoty = 1;

	final Map<Long, User> users = new LinkedHashMap<>();
	final Map<String, Long> phones = new HashMap<>();
	final Map<String, Long> sessions = new HashMap<>();
	final Map<String, String> codes = new HashMap<>();
	final Map<Long, Family> families = new LinkedHashMap<>();
	final Map<Long, Device> devices = new LinkedHashMap<>();
	final Map<Long, Group> groups = new LinkedHashMap<>();
	final List<Message> messages = new ArrayList<>();
	/** user id + "|" + room: the id of the last message that user has read there */
	final Map<String, Long> lastRead = new HashMap<>();
	final Map<Long, Remind> reminds = new LinkedHashMap<>();
	final Map<String, Resource> resources = new HashMap<>();
	/** unacknowledged pushes per user: notyId to body */
	final Map<Long, Map<String, Map<String, String>>> pending = new HashMap<>();

	User newUser(int type) {
		User u = new User(nextUser++, type);
		users.put(u.id, u);
		return u;
	}

	User account(String phone) {
		Long id = phones.get(phone);
		if (id != null) {
			return users.get(id);
		}
		User u = newUser(1);
		u.phone = phone;
		u.nick = phone;
		phones.put(phone, u.id);
		return u;
	}

	Family newFamily(User owner, String name) {
		String code;
		do {
			code = String.valueOf(100000 + random.nextInt(900000));
		} while (familyByCode(code) != null);
		Family f = new Family(nextFamily++, code);
		f.name = name;
		families.put(f.id, f);
		join(f, owner);
		return f;
	}

	void join(Family f, User u) {
		if (!f.members.contains(u.id)) {
			f.members.add(u.id);
		}
		if (!u.families.contains(f.id)) {
			u.families.add(f.id);
		}
		u.family = f.id;
		f.applicants.remove(u.id);
		f.inviters.remove(u.id);
	}

	void leave(Family f, User u) {
		f.members.remove(u.id);
		u.families.remove(f.id);
		if (u.family == f.id) {
			u.family = u.families.isEmpty() ? 0 : u.families.get(0);
		}
	}

	Family familyByCode(String code) {
		for (Family f : families.values()) {
			if (f.code.equals(code)) {
				return f;
			}
		}
		return null;
	}

	Device deviceByCode(String code) {
		for (Device d : devices.values()) {
			if (d.code.equals(code)) {
				return d;
			}
		}
		return null;
	}

	Device deviceOf(long userId) {
		for (Device d : devices.values()) {
			if (d.owner == userId && userId != 0) {
				return d;
			}
		}
		return null;
	}

	String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	String newCode() {
		return String.valueOf(1000 + random.nextInt(9000));
	}
}
