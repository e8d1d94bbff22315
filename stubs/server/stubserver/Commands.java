// Stand-in for the app's server (stub server): the answer to every command and the pushes they cause.
package stubserver;

import com.lornelio.ehome.sdk.protocol.MsgHead;
import com.lornelio.ehome.sdk.protocol.ServerConfig.CommandType;
import com.lornelio.ehome.sdk.protocol.ServerConfig.PushType;

import io.netty.channel.Channel;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers each command with the keys that the app's response class for it reads, from the Store
 * and the watch data. Replies echo command and sessionId; result 0 is success, other results are
 * the codes the app turns into its messages. Pushes go to the other users a change concerns and
 * stay pending until the app acknowledges their notyId; chat messages go only to open channels.
 */
final class Commands {

	private static final String ZERO_TOKEN = "00000000000000000000000000000000";
	private static final int LOW_BATTERY = 20;

	static final class Fail extends Exception {
		final int code;

		Fail(int code) {
			super(null, null, false, false);
			this.code = code;
		}
	}

	private final StubServer server;
	private final Store s = new Store();
	private final WatchData data;
	/** channel to the session token it last used */
	private final Map<Channel, String> channels = new ConcurrentHashMap<>();
	/** channels whose app has shown it holds the token (sent a request with it) */
	private final Set<Channel> confirmed = ConcurrentHashMap.newKeySet();
	private ScheduledExecutorService timer;
	private long lastPushSeq;

	Commands(StubServer server, WatchData data) {
		this.server = server;
		this.data = data;
		addWatches();
	}

	private void addWatches() {
		for (Map.Entry<String, String> w : data.watches.entrySet()) {
			if (s.deviceByCode(w.getKey()) == null) {
				Store.Device d = new Store.Device(s.nextDevice++, w.getKey(), w.getValue());
				s.devices.put(d.id, d);
			}
		}
	}

	/** More watch data while running: new watches become bindable, records timed later come due then. */
	synchronized void addWatchData(List<String> lines) throws java.io.IOException {
		List<WatchData.Rec> added = data.read(lines, "added watch data");
		addWatches();
		long now = System.currentTimeMillis();
		for (WatchData.Rec r : added) {
			if (r.start > now && timer != null) {
				timer.schedule(() -> report(r), r.start - now, TimeUnit.MILLISECONDS);
			}
		}
	}

	/** Schedules what is due later: reminders not yet delivered and watch reports timed after now. */
	synchronized void start(ScheduledExecutorService timer) {
		this.timer = timer;
		for (Store.Remind r : s.reminds.values()) {
			scheduleRemind(r);
		}
		long now = System.currentTimeMillis();
		for (WatchData.Rec r : data.records) {
			if (r.start > now) {
				timer.schedule(() -> report(r), r.start - now, TimeUnit.MILLISECONDS);
			}
		}
	}

	synchronized void stopped() {
		channels.clear();
		confirmed.clear();
		timer = null;
	}

	synchronized String lastCode(String phone) {
		return s.codes.get(phone);
	}

	synchronized Store.Resource resource(String id) {
		return s.resources.get(id);
	}

	synchronized String addResource(byte[] bytes, String mediaType) {
		String id = s.newToken();
		s.resources.put(id, new Store.Resource(bytes, mediaType.isEmpty() ? id : id + "." + mediaType));
		return id;
	}

	synchronized void dropped(Channel ch) {
		channels.remove(ch);
		confirmed.remove(ch);
	}

	/** Pushes every reminder that has not been delivered yet, without waiting for its time. */
	synchronized void deliverReminders() {
		for (Store.Remind r : new ArrayList<>(s.reminds.values())) {
			deliver(r.id);
		}
	}

	// ------------------------------------------------------------------ dispatch

	synchronized void handle(Channel ch, Wire.Frame f) {
		CommandType t = CommandType.get(f.head.command);
		if (t == null) {
			log("unknown command " + f.head.command + " dropped");
			return;
		}
		if (t == CommandType.SERVER_PUSH) {
			ack(f.map.get("notyId"));
			return;
		}
		String token = f.head.token == null ? ZERO_TOKEN : f.head.token.trim();
		Long uid = s.sessions.get(token);
		boolean resend = false;
		if (uid != null && (!token.equals(channels.get(ch)) || !confirmed.contains(ch))) {
			channels.put(ch, token);
			confirmed.add(ch);
			resend = true;
		}
		Store.User me = uid == null ? null : s.users.get(uid);
		String replyToken = me != null ? token : channels.getOrDefault(ch, token);
		Map<String, String> out = new LinkedHashMap<>();
		int result = 0;
		try {
			switch (t) {
				case LOGIN:
					replyToken = login(ch, f, out);
					break;
				case GET_VERIFY_CODE:
					verifyCode(f);
					break;
				case PUBLIC_DATAS:
					publicData(out);
					break;
				case HEART_BEAT:
					break;
				default:
					if (me == null) {
						throw new Fail(101);
					}
					run(t, ch, token, me, f, out);
			}
		} catch (Fail e) {
			result = e.code;
			out.clear();
		} catch (RuntimeException e) {
			log("command " + t + " failed: " + e);
			result = 401;
			out.clear();
		}
		MsgHead h = new MsgHead();
		h.clinetType = f.head.clinetType;
		h.sessionId = f.head.sessionId;
		h.command = f.head.command;
		h.result = result;
		h.token = replyToken.length() == 32 ? replyToken : ZERO_TOKEN;
		ch.writeAndFlush(Wire.frame(h, out));
		if (resend) {
			for (Map<String, String> body : new ArrayList<>(s.pending.getOrDefault(uid, Collections.emptyMap()).values())) {
				Map<String, String> again = new LinkedHashMap<>(body);
				again.put("isOffline", "1");
				sendPush(ch, token, again);
			}
		}
	}

	private void run(CommandType t, Channel ch, String token, Store.User me, Wire.Frame f, Map<String, String> out)
			throws Fail {
		switch (t) {
			case CHECK_STATUS:
			case FEEDBACK:
				return;
			case LOGOUT:
				s.sessions.remove(token);
				channels.remove(ch);
				confirmed.remove(ch);
				return;
			case VERSION_INFO:
				out.put("versionNumber", "" + server.versionNumber);
				out.put("versionDescribe", server.versionDescribe);
				out.put("updateFlag", "" + server.updateFlag);
				out.put("downloadUrl", downloadUrl());
				return;
			case UPLOAD_ADDRESS:
				uploadAddress(me, f);
				return;
			case MEMBER_LIST:
				memberList(me, f, out);
				return;
			case SEND_CHAT:
				sendChat(me, f, out);
				return;
			case FRIEND_LIST:
				friendList(me, f, out);
				return;
			case GROUP_LIST:
				groupList(me, out);
				return;
			case FRIEND_MANAGER:
				friendManager(me, f, out);
				return;
			case SET_GROUP:
				setGroup(me, f, out);
				return;
			case GROUP_DETAIL:
				groupDetail(me, f, out);
				return;
			case CREATE_GROUP:
				createGroup(me, f, out);
				return;
			case CHAT_LIST_UNREAD:
				chatListUnread(me, out);
				return;
			case GET_CHAT_RECORDS:
				chatRecords(me, f, out);
				return;
			case SET_CHAT_STATUS:
				chatStatus(me, f);
				return;
			case CHAT_SINGLE_UNREAD:
				chatUnread(me, f, out);
				return;
			case WATCH_LOCATION:
				watchLocation(me, f, out);
				return;
			case LOCAL_LIST:
				out.put("deviceList", Json.arr(deviceItems(me)));
				return;
			case REQUEST_LISTEN: {
				Store.Device d = device(me, f.map.get("deviceId"), f.map.get("userId"));
				log("watch " + d.code + " calls back " + p(f, "phoneNumber"));
				return;
			}
			case GET_FENCE_SET:
				fence(me, f, out);
				return;
			case SET_FENCE:
				setFence(me, f);
				return;
			case ADD_REMIND:
				addRemind(me, f, out);
				return;
			case REMIND_DETAIL:
				remindDetail(me, f, out);
				return;
			case REMIND_LIST:
				remindList(me, out);
				return;
			case DELETE_REMIND:
				deleteRemind(me, f);
				return;
			case WATCH_DETAIL:
				watchDetail(me, f, out);
				return;
			case SET_WATCH:
				setWatch(me, f, out);
				return;
			case SAVE_FAMILY_INFO:
				saveFamily(me, f, out);
				return;
			case DEVICE_STATUS:
				deviceStatus(f, out);
				return;
			case UPDATE_WATCH_OWNER:
				updateWatchOwner(me, f);
				return;
			case SCAN_WATCH:
				scanWatch(me, f, out);
				return;
			case GET_FAMILY_INFO:
				getFamily(me, f, out);
				return;
			case DEVICE_LIST:
				out.put("deviceList", Json.arr(deviceItems(me)));
				return;
			case QUITE_FAMILY:
				quitFamily(me, f, out);
				return;
			case GET_USER_INFO:
				userInfo(me, f, out);
				return;
			case SAVE_USER_INFO:
				saveUserInfo(me, f);
				return;
			case MANAGE_FAMILY_RELATION:
				manageFamily(me, f, out);
				return;
			case WATCH_CONTACTS:
				out.put("deviceAddressList", device(me, f.map.get("watchId"), f.map.get("userId")).phoneBook);
				return;
			case SEND_INVITED: {
				String phone = f.map.containsKey("invitePhoneNumber") ? p(f, "invitePhoneNumber") : p(f, "phoneNumber");
				invite(me, family(me, p(f, "familyId")), phone, true);
				return;
			}
			case INVITED_LIST:
				invitedList(me, f, out);
				return;
			case UPDATE_REMARK: {
				Store.User u = user(p(f, "userId"));
				u.remarks.put(me.id, p(f, "remarkName"));
				return;
			}
			case QALIST:
				out.put("resultList", "[]");
				return;
			case HEALTHY_DETAIL:
				healthDetail(f, out);
				return;
			case DELETE_HEALTHY: {
				Store.User u = s.users.get(id(p(f, "userId")));
				if (u != null) {
					u.healthSet.clear();
				}
				return;
			}
			case MONITOR_DATA:
				monitorData(f, out);
				return;
			case GET_STEP_AND_TARGET:
				stepAndTarget(f, out);
				return;
			case SET_STEP_TARGET: {
				Store.User u = user(p(f, "userId"));
				u.targetSteps.put(num(p(f, "type")), num(p(f, "targetStep")));
				return;
			}
			case HEALTHY_LIST:
				healthList(me, out);
				return;
			case HEALTHY_SET:
				healthSet(f);
				return;
			case GET_HEALTHY_SET:
				getHealthSet(f, out);
				return;
			case GET_RATE_INFO:
				rateInfo(f, out);
				return;
			case GET_SLEEP_INFO:
				sleepInfo(f, out);
				return;
			default:
				throw new Fail(501);
		}
	}

	// ------------------------------------------------------------------ login

	private void verifyCode(Wire.Frame f) throws Fail {
		String phone = p(f, "phoneNumber");
		if (phone.isEmpty()) {
			throw new Fail(401);
		}
		String code = s.newCode();
		s.codes.put(phone, code);
		log("SMS to " + phone + ": verify code " + code);
		server.smsSent(phone, code);
	}

	private String login(Channel ch, Wire.Frame f, Map<String, String> out) throws Fail {
		String phone = p(f, "phoneNumber");
		if (phone.isEmpty()) {
			throw new Fail(401);
		}
		String code = s.codes.get(phone);
		if (code == null || !code.equals(p(f, "verifyCode"))) {
			throw new Fail(201);
		}
		Store.User me = s.account(phone);
		for (Store.Family fam : s.families.values()) {
			Long inviter = fam.invitedPhones.remove(phone);
			if (inviter != null && !fam.members.contains(me.id)) {
				fam.inviters.put(me.id, inviter);
			}
		}
		// an earlier session of this account elsewhere is logged out
		List<String> old = new ArrayList<>();
		s.sessions.entrySet().removeIf(e -> {
			if (e.getValue() == me.id) {
				old.add(e.getKey());
				return true;
			}
			return false;
		});
		for (Map.Entry<Channel, String> e : new ArrayList<>(channels.entrySet())) {
			if (old.contains(e.getValue())) {
				channels.remove(e.getKey());
				confirmed.remove(e.getKey());
				if (e.getKey() != ch) {
					Map<String, String> m = notice(PushType.forced_logout);
					m.put("notyId", "" + s.nextNoty++);
					sendPush(e.getKey(), e.getValue(), m);
				}
			}
		}
		String token = s.newToken();
		s.sessions.put(token, me.id);
		channels.put(ch, token);
		confirmed.remove(ch);
		Store.Family fam = s.families.get(me.family);
		out.put("userId", "" + me.id);
		out.put("familyId", fam == null ? "" : "" + fam.id);
		out.put("familyCode", fam == null ? "" : fam.code);
		out.put("familyName", fam == null ? "" : fam.name);
		out.put("nickName", me.nick);
		out.put("headImgUrl", me.icon);
		out.put("sex", "" + me.sex);
		out.put("signature", me.signature);
		return token;
	}

	private void publicData(Map<String, String> out) {
		out.put("versionNumber", "" + server.versionNumber);
		out.put("versionDescribe", server.versionDescribe);
		out.put("updateFlag", "" + server.updateFlag);
		out.put("downloadUrl", downloadUrl());
		out.put("logoUrl", "");
		out.put("weChat", "service");
		out.put("weiboName", "service");
		out.put("weiboUrl", "http://127.0.0.1:" + server.helpPort() + "/manage/help/index");
		out.put("phoneNumber", "4000000000");
		out.put("verifyCodeLength", "4");
	}

	private String downloadUrl() {
		return "http://127.0.0.1:" + server.resourcePort() + "/resource/download?resourceId=app";
	}

	// ------------------------------------------------------------------ family

	private Map<String, String> familyOut(Store.Family fam, Map<String, String> out) {
		out.put("familyId", "" + fam.id);
		out.put("familyName", fam.name);
		out.put("familyCode", fam.code);
		return out;
	}

	/** The family named by id (the current one when empty); the user must be in it. */
	private Store.Family family(Store.User me, String fid) throws Fail {
		Store.Family fam = s.families.get(fid == null || fid.isEmpty() ? me.family : id(fid));
		if (fam == null || !fam.members.contains(me.id)) {
			throw new Fail(801);
		}
		return fam;
	}

	private Store.Family ownFamily(Store.User me) {
		Store.Family fam = s.families.get(me.family);
		return fam != null ? fam : s.newFamily(me, "我的家庭");
	}

	private void saveFamily(Store.User me, Wire.Frame f, Map<String, String> out) throws Fail {
		String name = p(f, "familyName");
		Store.Family fam;
		if (p(f, "familyId").isEmpty()) {
			fam = s.newFamily(me, name.isEmpty() ? "我的家庭" : name);
		} else {
			fam = family(me, p(f, "familyId"));
			me.family = fam.id;
			if (!name.isEmpty() && !name.equals(fam.name)) {
				fam.name = name;
				for (Store.User u : appMembers(fam)) {
					if (u != me) {
						push(u.id, familyOut(fam, notice(PushType.family_info_change)));
					}
				}
			}
		}
		familyOut(fam, out);
	}

	private void getFamily(Store.User me, Wire.Frame f, Map<String, String> out) throws Fail {
		Store.Family fam = family(me, p(f, "familyId"));
		me.family = fam.id;
		familyOut(fam, out);
	}

	private void quitFamily(Store.User me, Wire.Frame f, Map<String, String> out) throws Fail {
		Store.Family fam = family(me, p(f, "familyId"));
		s.leave(fam, me);
		for (Store.User u : appMembers(fam)) {
			push(u.id, familyNotice(PushType.family_manager, 6, me, fam, me));
		}
		familyOut(ownFamily(me), out);
	}

	private Map<String, String> familyNotice(PushType type, int kind, Store.User who, Store.Family fam, Store.User opr) {
		Map<String, String> m = notice(type);
		m.put("type", "" + kind);
		m.put("icon", who.icon);
		m.put("userId", "" + who.id);
		m.put("userName", who.nick);
		m.put("phone", who.phone);
		familyOut(fam, m);
		m.put("operateIcon", opr.icon);
		m.put("operateUserId", "" + opr.id);
		m.put("operateUserName", opr.nick);
		m.put("oprTime", "" + System.currentTimeMillis());
		return m;
	}

	/**
	 * manageType 1 or 7 accepts (an application to the operator's family, or an invitation the
	 * operator got), 2 or 5 invites a user or a phone number, 3 and 4 apply to join the family of a
	 * code.
	 */
	private void manageFamily(Store.User me, Wire.Frame f, Map<String, String> out) throws Fail {
		int type = num(p(f, "manageType"));
		boolean byPhone = "1".equals(p(f, "isPhoneNumber"));
		Store.Family fam = s.families.get(id(p(f, "familyId")));
		if (fam == null && !p(f, "familyCode").isEmpty()) {
			fam = s.familyByCode(p(f, "familyCode"));
		}
		switch (type) {
			case 1:
			case 7: {
				if (fam == null) {
					throw new Fail(801);
				}
				Store.User other = byPhone ? byPhone(p(f, "applyUserid")) : s.users.get(id(p(f, "applyUserid")));
				if (fam.members.contains(me.id) && other != null && fam.applicants.contains(other.id)) {
					List<Store.User> before = appMembers(fam);
					s.join(fam, other);
					push(other.id, familyNotice(PushType.family_accept, 1, other, fam, me));
					for (Store.User u : before) {
						if (u != me) {
							push(u.id, familyNotice(PushType.family_accept, 1, other, fam, me));
						}
					}
				} else if (fam.inviters.containsKey(me.id)) {
					Store.User inviter = s.users.get(fam.inviters.get(me.id));
					List<Store.User> before = appMembers(fam);
					s.join(fam, me);
					for (Store.User u : before) {
						push(u.id, familyNotice(PushType.family_accept, 7, me, fam, inviter == null ? me : inviter));
					}
				} else if (fam.members.contains(me.id) && other != null && fam.members.contains(other.id)) {
					throw new Fail(802);
				} else {
					throw new Fail(601);
				}
				familyOut(fam, out);
				return;
			}
			case 2:
			case 5: {
				Store.Family mine = fam != null ? fam : family(me, "");
				if (!mine.members.contains(me.id)) {
					throw new Fail(801);
				}
				invite(me, mine, p(f, "applyUserid"), byPhone);
				familyOut(mine, out);
				return;
			}
			case 3:
			case 4: {
				if (fam == null) {
					throw new Fail(801);
				}
				if (fam.members.contains(me.id)) {
					throw new Fail(802);
				}
				if (!fam.applicants.add(me.id)) {
					throw new Fail(601);
				}
				for (Store.User u : appMembers(fam)) {
					push(u.id, familyNotice(PushType.family_manager, type, me, fam, me));
				}
				familyOut(ownFamily(me), out);
				return;
			}
			default:
				throw new Fail(501);
		}
	}

	private void invite(Store.User me, Store.Family fam, String who, boolean byPhone) throws Fail {
		Store.User u = byPhone ? byPhone(who) : s.users.get(id(who));
		if (u == null && !byPhone) {
			throw new Fail(301);
		}
		if (u == me || (u == null && who.equals(me.phone))) {
			throw new Fail(808);
		}
		if (u == null) {
			if (who.isEmpty()) {
				throw new Fail(401);
			}
			if (fam.invitedPhones.put(who, me.id) != null) {
				throw new Fail(804);
			}
			return;
		}
		if (fam.members.contains(u.id)) {
			throw new Fail(802);
		}
		if (fam.inviters.put(u.id, me.id) != null) {
			throw new Fail(804);
		}
		push(u.id, familyNotice(PushType.family_manager, 5, u, fam, me));
	}

	private void invitedList(Store.User me, Wire.Frame f, Map<String, String> out) throws Fail {
		Store.Family fam = family(me, p(f, "familyId"));
		List<Object> list = new ArrayList<>();
		for (Long uid : fam.inviters.keySet()) {
			Store.User u = s.users.get(uid);
			list.add(Json.obj().put("userId", "" + u.id).put("phoneNumber", u.phone).put("nickName", u.nick)
					.put("headImgUrl", u.icon).put("status", "0"));
		}
		for (String phone : fam.invitedPhones.keySet()) {
			list.add(Json.obj().put("userId", "").put("phoneNumber", phone).put("nickName", "").put("headImgUrl", "")
					.put("status", "0"));
		}
		out.put("invitedUserList", Json.arr(list));
	}

	private void memberList(Store.User me, Wire.Frame f, Map<String, String> out) throws Fail {
		Store.Family fam = family(me, p(f, "familyId"));
		int type = num(p(f, "userType"));
		List<Object> list = new ArrayList<>();
		for (Long uid : fam.members) {
			Store.User u = s.users.get(uid);
			if (type < 1 || type > 3 || u.type == type) {
				list.add(member(u, me));
			}
		}
		out.put("userList", Json.arr(list));
	}

	// ------------------------------------------------------------------ users and friends

	private Json.Obj member(Store.User u, Store.User viewer) {
		return Json.obj().put("userId", "" + u.id).put("phoneNumber", u.phone).put("nickName", u.nick)
				.put("remarkName", u.remarks.getOrDefault(viewer.id, "")).put("userType", "" + u.type)
				.put("headImgUrl", u.icon);
	}

	private Store.User user(String id) throws Fail {
		Store.User u = s.users.get(id(id));
		if (u == null) {
			throw new Fail(301);
		}
		return u;
	}

	private Store.User byPhone(String phone) {
		Long id = s.phones.get(phone);
		return id == null ? null : s.users.get(id);
	}

	private boolean sameFamily(Store.User a, Store.User b) {
		for (Store.Family fam : s.families.values()) {
			if (fam.members.contains(a.id) && fam.members.contains(b.id)) {
				return true;
			}
		}
		return false;
	}

	private void friendList(Store.User me, Wire.Frame f, Map<String, String> out) {
		List<Object> friends = new ArrayList<>();
		for (Long id : me.friends) {
			friends.add(member(s.users.get(id), me));
		}
		out.put("userList", Json.arr(friends));
		if ("1".equals(p(f, "isIncludeMember"))) {
			List<Object> members = new ArrayList<>();
			Store.Family fam = s.families.get(me.family);
			if (fam != null) {
				for (Long id : fam.members) {
					if (id != me.id) {
						members.add(member(s.users.get(id), me));
					}
				}
			}
			out.put("familyUserList", Json.arr(members));
		}
	}

	/** oprType 1 asks to be friends, 2 agrees, 3 deletes; isPhoneNumber 1 names the user by phone. */
	private void friendManager(Store.User me, Wire.Frame f, Map<String, String> out) throws Fail {
		String who = p(f, "customerId");
		Store.User u = "1".equals(p(f, "isPhoneNumber")) ? byPhone(who) : s.users.get(id(who));
		if (u == null || u.type != 1) {
			throw new Fail(301);
		}
		if (u == me) {
			throw new Fail(311);
		}
		switch (num(p(f, "oprType"))) {
			case 1:
				if (me.friends.contains(u.id)) {
					throw new Fail(313);
				}
				if (u.friendRequests.add(me.id)) {
					push(u.id, friendNotice(PushType.friend_manager, 1, me));
				}
				break;
			case 2:
				if (!me.friendRequests.remove(u.id) && !me.friends.contains(u.id)) {
					throw new Fail(314);
				}
				befriend(me, u);
				push(u.id, friendNotice(PushType.friend_agree, 2, me));
				break;
			case 3:
				if (!me.friends.remove(u.id)) {
					throw new Fail(315);
				}
				u.friends.remove(me.id);
				break;
			default:
				throw new Fail(501);
		}
		out.put("userId", "" + u.id);
	}

	private void befriend(Store.User a, Store.User b) {
		a.friends.add(b.id);
		b.friends.add(a.id);
		a.friendRequests.remove(b.id);
		b.friendRequests.remove(a.id);
	}

	private Map<String, String> friendNotice(PushType type, int kind, Store.User who) {
		Map<String, String> m = notice(type);
		m.put("icon", who.icon);
		m.put("userId", "" + who.id);
		m.put("userName", who.nick);
		m.put("phone", who.phone);
		m.put("type", "" + kind);
		return m;
	}

	/** Numbers in the uploaded contacts that belong to accounts become friends (a friend_add push each). */
	private void uploadAddress(Store.User me, Wire.Frame f) {
		Matcher m = Pattern.compile("\\d{11}").matcher(p(f, "contactsData"));
		while (m.find()) {
			Store.User u = byPhone(m.group());
			if (u != null && u != me && !me.friends.contains(u.id)) {
				befriend(me, u);
				push(me.id, friendAdd(u));
				push(u.id, friendAdd(me));
			}
		}
	}

	private Map<String, String> friendAdd(Store.User u) {
		Map<String, String> m = notice(PushType.friend_add);
		m.put("userId", "" + u.id);
		m.put("userName", u.nick);
		m.put("icon", u.icon);
		m.put("phoneNumber", u.phone);
		return m;
	}

	/** relation 1 family (oneself too), 2 friend, 3 unknown. */
	private void userInfo(Store.User me, Wire.Frame f, Map<String, String> out) throws Fail {
		Store.User u = user(p(f, "userId"));
		int relation = u == me || sameFamily(me, u) ? 1 : me.friends.contains(u.id) ? 2 : 3;
		out.put("userBaseInfo", Json.obj().put("userId", "" + u.id).put("nickName", u.nick).put("headImgUrl", u.icon)
				.put("sex", u.sex).put("userType", u.type).put("remarkName", u.remarks.getOrDefault(me.id, ""))
				.put("signature", u.signature).put("relation", relation).put("phoneNumber", u.phone).toString());
	}

	/** Empty values and sex -1 leave a field as it was; "image" is an uploaded resource id. */
	private void saveUserInfo(Store.User me, Wire.Frame f) throws Fail {
		String id = f.map.containsKey("userId") ? p(f, "userId") : p(f, "id");
		Store.User u = id.isEmpty() ? me : user(id);
		if (u != me && (u.type == 1 || !sameFamily(me, u))) {
			throw new Fail(301);
		}
		if (!p(f, "nickName").isEmpty()) {
			u.nick = p(f, "nickName");
		}
		if (!p(f, "signature").isEmpty()) {
			u.signature = p(f, "signature");
		}
		int sex = f.map.containsKey("sex") ? num(p(f, "sex")) : -1;
		if (sex >= 0) {
			u.sex = sex;
		}
		if (!p(f, "image").isEmpty()) {
			u.icon = p(f, "image");
		}
		Set<Long> to = new LinkedHashSet<>(u.friends);
		for (Store.Family fam : s.families.values()) {
			if (fam.members.contains(u.id)) {
				to.addAll(fam.members);
			}
		}
		to.remove(me.id);
		for (Long uid : to) {
			Map<String, String> m = notice(PushType.user_info);
			m.put("icon", u.icon);
			m.put("sex", "" + u.sex);
			m.put("nickName", u.nick);
			m.put("userId", "" + u.id);
			m.put("userType", "" + u.type);
			m.put("signature", u.signature);
			push(uid, m);
		}
	}

	// ------------------------------------------------------------------ chat

	private static String pairRoom(long a, long b) {
		return "2:" + Math.min(a, b) + ":" + Math.max(a, b);
	}

	/** Users who see a room: both users, the group's members, or the watch user's families. */
	private List<Long> roomMembers(int chatType, long target, Store.User me) throws Fail {
		List<Long> list = new ArrayList<>();
		if (chatType == 3) {
			Store.Group g = s.groups.get(target);
			if (g == null) {
				throw new Fail(701);
			}
			if (!g.members.contains(me.id)) {
				throw new Fail(702);
			}
			list.addAll(g.members);
		} else if (chatType == 2) {
			if (s.users.get(target) == null) {
				throw new Fail(301);
			}
			list.add(me.id);
			list.add(target);
		} else if (chatType == 1) {
			if (s.users.get(target) == null) {
				throw new Fail(301);
			}
			Set<Long> set = new LinkedHashSet<>();
			for (Store.Family fam : s.families.values()) {
				if (fam.members.contains(target)) {
					set.addAll(fam.members);
				}
			}
			list.addAll(set);
		} else {
			throw new Fail(501);
		}
		return list;
	}

	private String room(int chatType, long target, Store.User me) {
		return chatType == 2 ? pairRoom(me.id, target) : chatType + ":" + target;
	}

	/** The chat a records, unread or status request names: chatRoomId, else sendUserId. */
	private long roomTarget(Wire.Frame f, Store.User me) {
		long a = id(p(f, "chatRoomId"));
		long b = id(p(f, "sendUserId"));
		return a > 0 && a != me.id ? a : b > 0 ? b : a;
	}

	private List<Store.Message> roomMessages(String room) {
		List<Store.Message> list = new ArrayList<>();
		for (Store.Message m : s.messages) {
			if (m.room.equals(room)) {
				list.add(m);
			}
		}
		return list;
	}

	private long lastRead(Store.User u, String room) {
		return s.lastRead.getOrDefault(u.id + "|" + room, 0L);
	}

	private void markRead(Store.User u, String room, long upTo) {
		if (upTo > lastRead(u, room)) {
			s.lastRead.put(u.id + "|" + room, upTo);
		}
	}

	private int unread(Store.User u, String room) {
		long last = lastRead(u, room);
		int n = 0;
		for (Store.Message m : s.messages) {
			if (m.room.equals(room) && m.id > last && m.from != u.id) {
				n++;
			}
		}
		return n;
	}

	private void sendChat(Store.User me, Wire.Frame f, Map<String, String> out) throws Fail {
		int chatType = num(p(f, "receiveUserType"));
		long to = id(p(f, "receiveUserId"));
		List<Long> members = roomMembers(chatType, to, me);
		Store.Message m = new Store.Message();
		m.id = s.nextMessage++;
		m.room = room(chatType, to, me);
		List<Store.Message> before = roomMessages(m.room);
		m.pre = before.isEmpty() ? 0 : before.get(before.size() - 1).id;
		m.chatType = chatType;
		m.from = me.id;
		m.to = to;
		m.content = p(f, "content");
		m.contentType = num(p(f, "contentType"));
		m.contentTime = num(p(f, "contentTime"));
		m.time = System.currentTimeMillis();
		s.messages.add(m);
		markRead(me, m.room, m.id);
		out.put("messageId", "" + m.id);
		out.put("sendTime", "" + m.time);
		for (Long uid : new LinkedHashSet<>(members)) {
			if (uid != me.id) {
				Map<String, String> push = new LinkedHashMap<>();
				push.put("notyType", "" + com.lornelio.ehome.sdk.protocol.ServerConfig.MessageKind.chat.getIndex());
				push.put("isOffline", "0");
				push.put("sendUserId", "" + m.from);
				push.put("receiveUserId", "" + m.to);
				push.put("contentType", "" + m.contentType);
				push.put("content", m.content);
				push.put("contentTime", "" + m.contentTime);
				push.put("sendTime", "" + m.time);
				push.put("messageId", "" + m.id);
				push.put("preMessageId", "" + m.pre);
				push.put("chatGroupId", "" + (chatType == 2 ? m.from : m.to));
				push.put("chatType", "" + chatType);
				pushLive(uid, push);
			}
		}
	}

	private Json.Obj record(Store.Message m, Store.User me) {
		return Json.obj().put("messageId", "" + m.id).put("preMessageId", "" + m.pre).put("sendUserId", "" + m.from)
				.put("receiveUserId", "" + m.to).put("sendTime", m.time).put("content", m.content)
				.put("contentType", m.contentType).put("contentTime", m.contentTime).put("chatType", m.chatType)
				.put("chatRoomId", "" + (m.chatType == 2 ? (m.from == me.id ? m.to : m.from) : m.to))
				.put("status", m.from == me.id || m.id <= lastRead(me, m.room) ? 1 : 0)
				.put("noReadMessageCount", unread(me, m.room));
	}

	/** page is the newest message wanted (none or -1: the latest); pageSize messages up to it, oldest first. */
	private void chatRecords(Store.User me, Wire.Frame f, Map<String, String> out) throws Fail {
		int chatType = num(p(f, "chatType"));
		long target = roomTarget(f, me);
		roomMembers(chatType, target, me);
		String room = room(chatType, target, me);
		long anchor = id(p(f, "page"));
		int size = Math.max(1, num(p(f, "pageSize")));
		List<Store.Message> list = new ArrayList<>();
		for (Store.Message m : roomMessages(room)) {
			if (anchor <= 0 || m.id <= anchor) {
				list.add(m);
			}
		}
		list = list.subList(Math.max(0, list.size() - size), list.size());
		if (!list.isEmpty()) {
			markRead(me, room, list.get(list.size() - 1).id);
		}
		List<Object> items = new ArrayList<>();
		for (Store.Message m : list) {
			items.add(record(m, me));
		}
		out.put("messageList", Json.arr(items));
	}

	private void chatUnread(Store.User me, Wire.Frame f, Map<String, String> out) throws Fail {
		int chatType = num(p(f, "chatType"));
		long target = roomTarget(f, me);
		roomMembers(chatType, target, me);
		String room = room(chatType, target, me);
		long after = id(p(f, "lastReadedMessageId"));
		List<Store.Message> list = roomMessages(room);
		int n = 0;
		for (Store.Message m : list) {
			if (m.id > after) {
				n++;
			}
		}
		markRead(me, room, after);
		out.put("messageLastId", list.isEmpty() ? "0" : "" + list.get(list.size() - 1).id);
		out.put("noReadMessageSize", "" + n);
	}

	private void chatListUnread(Store.User me, Map<String, String> out) {
		Map<String, Store.Message> lastFromOthers = new LinkedHashMap<>();
		for (Store.Message m : s.messages) {
			if (m.from != me.id && inRoom(me, m)) {
				lastFromOthers.put(m.room, m);
			}
		}
		List<Object> items = new ArrayList<>();
		for (Store.Message m : lastFromOthers.values()) {
			if (unread(me, m.room) > 0) {
				items.add(record(m, me));
			}
		}
		out.put("messageNoCountList", Json.arr(items));
	}

	private boolean inRoom(Store.User me, Store.Message m) {
		if (m.chatType == 2) {
			return m.from == me.id || m.to == me.id;
		}
		try {
			return roomMembers(m.chatType, m.to, me).contains(me.id);
		} catch (Fail e) {
			return false;
		}
	}

	/** status 4 (or no messageId) marks the whole chat read; otherwise up to messageId. */
	private void chatStatus(Store.User me, Wire.Frame f) throws Fail {
		int chatType = num(p(f, "chatType"));
		long target = roomTarget(f, me);
		roomMembers(chatType, target, me);
		String room = room(chatType, target, me);
		long upTo = id(p(f, "messageId"));
		if ("4".equals(p(f, "status")) || upTo <= 0) {
			upTo = s.nextMessage - 1;
		}
		markRead(me, room, upTo);
	}

	// ------------------------------------------------------------------ groups

	private List<Object> profiles(List<Store.User> users) {
		List<Object> list = new ArrayList<>();
		for (Store.User u : users) {
			list.add(Json.obj().put("userId", "" + u.id).put("icon", u.icon).put("userName", u.nick));
		}
		return list;
	}

	private void groupPush(Store.Group g, int index, Store.User opr, List<Store.User> concerned, Set<Long> to) {
		for (Long uid : to) {
			if (uid == opr.id) {
				continue;
			}
			Map<String, String> m = notice(PushType.group_info);
			m.put("oprTime", "" + System.currentTimeMillis());
			m.put("groupId", "" + g.id);
			m.put("groupName", g.name);
			m.put("parameterIndex", "" + index);
			m.put("userId", "" + opr.id);
			m.put("userInfoList", Json.arr(profiles(concerned)));
			push(uid, m);
		}
	}

	private List<Store.User> usersOf(String ids) {
		List<Store.User> list = new ArrayList<>();
		for (String part : ids.split(",")) {
			Store.User u = s.users.get(id(part.trim()));
			if (u != null && !list.contains(u)) {
				list.add(u);
			}
		}
		return list;
	}

	private void createGroup(Store.User me, Wire.Frame f, Map<String, String> out) throws Fail {
		List<Store.User> members = usersOf(p(f, "memberIds"));
		if (!members.contains(me)) {
			members.add(me);
		}
		if (members.size() < 2) {
			throw new Fail(401);
		}
		Store.Group g = new Store.Group(s.nextGroup++);
		StringBuilder name = new StringBuilder();
		for (Store.User u : members) {
			g.members.add(u.id);
			if (name.length() < 20) {
				name.append(name.length() == 0 ? "" : "、").append(u.nick);
			}
		}
		g.name = name.toString();
		s.groups.put(g.id, g);
		out.put("chatGroupId", "" + g.id);
		out.put("chatRoomName", g.name);
		groupPush(g, 200005, me, members, new LinkedHashSet<>(g.members));
	}

	private Store.Group group(Store.User me, String id) throws Fail {
		Store.Group g = s.groups.get(id(id));
		if (g == null) {
			throw new Fail(701);
		}
		if (!g.members.contains(me.id)) {
			throw new Fail(702);
		}
		return g;
	}

	private List<Object> icons(Store.Group g) {
		List<Object> icons = new ArrayList<>();
		for (int i = 0; i < g.members.size() && i < 4; i++) {
			icons.add(s.users.get(g.members.get(i)).icon);
		}
		return icons;
	}

	private void groupList(Store.User me, Map<String, String> out) {
		List<Object> list = new ArrayList<>();
		for (Store.Group g : s.groups.values()) {
			if (g.members.contains(me.id)) {
				int[] set = g.settingsOf(me.id);
				list.add(Json.obj().put("chatGroupId", "" + g.id).put("chatRoomName", g.name).put("messageNotify", set[1])
						.put("chatRoomTop", set[0]).put("chatGroupUserIcons", icons(g)));
			}
		}
		out.put("groupchatlist", Json.arr(list));
	}

	private void groupDetail(Store.User me, Wire.Frame f, Map<String, String> out) throws Fail {
		Store.Group g = group(me, p(f, "chatGroupId"));
		int[] set = g.settingsOf(me.id);
		List<Object> details = new ArrayList<>();
		for (Long uid : g.members) {
			details.add(member(s.users.get(uid), me));
		}
		out.put("memberInfos", Json.arr(Collections.singletonList(Json.obj().put("chatRoomName", g.name)
				.put("chatRoomTop", set[0]).put("messageNotify", set[1]).put("saveAddressBook", set[2])
				.put("memberDetails", details))));
	}

	/** 200001 name, 200002 top, 200003 notify, 200004 keep in contacts, 200005 add, 200006 leave, 200007 remove. */
	private void setGroup(Store.User me, Wire.Frame f, Map<String, String> out) throws Fail {
		Store.Group g = group(me, p(f, "chatGroupId"));
		int index = num(p(f, "parameterIndex"));
		String context = p(f, "parameterContext");
		switch (index) {
			case 200001:
				g.name = context;
				groupPush(g, index, me, Collections.singletonList(me), new LinkedHashSet<>(g.members));
				break;
			case 200002:
			case 200003:
			case 200004:
				g.settingsOf(me.id)[index - 200002] = num(context);
				break;
			case 200005: {
				List<Store.User> added = usersOf(context);
				for (Store.User u : added) {
					if (!g.members.contains(u.id)) {
						g.members.add(u.id);
					}
				}
				groupPush(g, index, me, added, new LinkedHashSet<>(g.members));
				break;
			}
			case 200006:
			case 200007: {
				Store.User gone = index == 200006 ? me : user(context);
				Set<Long> to = new LinkedHashSet<>(g.members);
				g.members.remove(gone.id);
				g.settings.remove(gone.id);
				groupPush(g, index, me, Collections.singletonList(gone), to);
				break;
			}
			default:
				throw new Fail(501);
		}
		out.put("parameterIndex", "" + index);
		out.put("parameterContext", context);
	}

	// ------------------------------------------------------------------ watches

	private Store.User owner(Store.Device d) {
		return s.users.get(d.owner);
	}

	private String sim(Store.Device d) {
		return d.sim.isEmpty() ? d.simSet : d.sim;
	}

	/** The watch named by device id or code, else the watch of the user id. */
	private Store.Device device(Store.User me, String deviceId, String userId) throws Fail {
		Store.Device d = deviceId == null ? null : s.devices.get(id(deviceId));
		if (d == null && deviceId != null && !deviceId.isEmpty()) {
			d = s.deviceByCode(deviceId);
		}
		if (d == null && userId != null) {
			d = s.deviceOf(id(userId));
		}
		if (d == null) {
			throw new Fail(901);
		}
		return d;
	}

	private List<Object> deviceItems(Store.User me) {
		List<Object> list = new ArrayList<>();
		long now = System.currentTimeMillis();
		for (Store.Device d : s.devices.values()) {
			Store.User o = owner(d);
			if (o != null && d.family == me.family) {
				WatchData.Rec b = data.latest("battery", d.code, now);
				list.add(Json.obj().put("deviceId", "" + d.id).put("headImgUrl", o.icon).put("nickName", o.nick)
						.put("userId", "" + o.id).put("batteryTime", "" + (b == null ? 0 : b.start))
						.put("battery", "" + (b == null ? 0 : b.lng(3))).put("deviceCode", d.code)
						.put("phoneNumber", sim(d)));
			}
		}
		return list;
	}

	private void deviceStatus(Wire.Frame f, Map<String, String> out) throws Fail {
		String code = p(f, "deviceCode");
		Store.Device d = s.deviceByCode(code);
		if (d == null) {
			d = s.devices.get(id(code));
		}
		if (d == null) {
			throw new Fail(901);
		}
		out.put("bindWatchStatus", d.owner != 0 ? "1" : "0");
		out.put("phoneNumber", sim(d));
	}

	/** Binds a free watch into the user's family (made if none); the watch confirms with bind_success. */
	private void scanWatch(Store.User me, Wire.Frame f, Map<String, String> out) throws Fail {
		Store.Device d = s.deviceByCode(p(f, "watchCode"));
		if (d == null) {
			throw new Fail(901);
		}
		if (d.owner != 0) {
			throw new Fail(903);
		}
		Store.Family fam = ownFamily(me);
		Store.User zombie = s.users.get(id(p(f, "zombieUserId")));
		Store.User w;
		if (zombie != null && zombie.type == 3 && fam.members.contains(zombie.id)) {
			w = zombie;
			w.type = 2;
		} else {
			w = s.newUser(2);
			s.join(fam, w);
			me.family = fam.id;
		}
		if (!p(f, "nickName").isEmpty()) {
			w.nick = p(f, "nickName");
		}
		w.family = fam.id;
		d.owner = w.id;
		d.family = fam.id;
		if (d.sim.isEmpty()) {
			d.simSet = p(f, "phoneNumber");
		}
		familyOut(fam, out);
		long famId = fam.id;
		Store.User bound = w;
		later(300, () -> {
			Store.Family now = s.families.get(famId);
			if (now != null && d.owner == bound.id) {
				for (Store.User u : appMembers(now)) {
					Map<String, String> m = notice(PushType.bind_success);
					m.put("deviceUserName", bound.nick);
					m.put("deviceId", "" + d.id);
					m.put("deviceCode", d.code);
					m.put("userId", "" + bound.id);
					push(u.id, m);
				}
			}
		});
	}

	/**
	 * oprType 1 moves the wearer userId to the free watch deviceCode (change binding), 2 gives the
	 * watch to member userIdExchange, 3 to a new user named newUserName.
	 */
	private void updateWatchOwner(Store.User me, Wire.Frame f) throws Fail {
		if ("1".equals(p(f, "oprType"))) {
			changeBinding(me, f);
			return;
		}
		Store.Device d = device(me, p(f, "deviceCode"), null);
		Store.Family fam = s.families.get(d.family);
		if (fam == null || !fam.members.contains(me.id)) {
			throw new Fail(902);
		}
		Store.User old = owner(d);
		Store.User next;
		int opr = num(p(f, "oprType"));
		if (opr == 2) {
			next = user(p(f, "userIdExchange"));
			if (next.type == 1 || !fam.members.contains(next.id)) {
				throw new Fail(902);
			}
		} else if (opr == 3) {
			if (p(f, "newUserName").isEmpty()) {
				throw new Fail(905);
			}
			if (old != null && old.type == 2 && "0".equals(p(f, "userIdExchange"))) {
				next = old;
			} else {
				next = s.newUser(2);
				s.join(fam, next);
			}
			next.nick = p(f, "newUserName");
		} else {
			throw new Fail(501);
		}
		if (old != null && old != next) {
			old.type = 3;
		}
		next.type = 2;
		next.family = fam.id;
		d.owner = next.id;
		if (!p(f, "phoneNumber").isEmpty() && d.sim.isEmpty()) {
			d.simSet = p(f, "phoneNumber");
		}
		watchPush(d, fam, me, old == null ? next : old, next, opr);
	}

	private void changeBinding(Store.User me, Wire.Frame f) throws Fail {
		Store.Device old = device(me, null, p(f, "userId"));
		Store.Family fam = s.families.get(old.family);
		if (fam == null || !fam.members.contains(me.id)) {
			throw new Fail(902);
		}
		Store.Device d = s.deviceByCode(p(f, "deviceCode"));
		if (d == null) {
			throw new Fail(901);
		}
		if (d.owner != 0) {
			throw new Fail(903);
		}
		Store.User wearer = owner(old);
		d.owner = old.owner;
		d.family = old.family;
		old.owner = 0;
		old.family = 0;
		old.fenceSet = false;
		old.fenceStatus = 0;
		watchPush(d, fam, me, wearer, wearer, 1);
	}

	private void watchPush(Store.Device d, Store.Family fam, Store.User me, Store.User passive, Store.User next, int opr) {
		for (Store.User u : appMembers(fam)) {
			if (u == me) {
				continue;
			}
			Map<String, String> m = notice(PushType.update_watch);
			m.put("initiativeUserId", "" + me.id);
			m.put("initiativeName", me.nick);
			m.put("initiativeUserIcon", me.icon);
			m.put("passiveUserId", "" + passive.id);
			m.put("passiveName", passive.nick);
			m.put("passiveUserIcon", passive.icon);
			m.put("oprUserId", "" + next.id);
			m.put("deviceCode", d.code);
			m.put("oprType", "" + opr);
			m.put("oprTime", "" + System.currentTimeMillis());
			push(u.id, m);
		}
	}

	private void watchDetail(Store.User me, Wire.Frame f, Map<String, String> out) throws Fail {
		Store.Device d = device(me, p(f, "watchId"), p(f, "userId"));
		out.put("address_list", d.phoneBook);
		out.put("volume", "" + d.volume);
		out.put("brightness", "" + d.brightness);
		out.put("quiet_mode", "" + d.quiet);
		out.put("heartRate", "" + d.heartRate);
		out.put("record_steps", "" + d.recordSteps);
		out.put("shake", "" + d.shake);
		out.put("phone_number", sim(d));
		out.put("simStatus", d.sim.isEmpty() ? "0" : "1");
	}

	/**
	 * oprType 0 reads, 1 sets: 100003 phone book, 100004 volume, 100005 brightness, 100006 vibrate,
	 * 100011 factory reset, 100013 shut down, 100016 unbind, 100017 silence, 100018 SIM number.
	 */
	private void setWatch(Store.User me, Wire.Frame f, Map<String, String> out) throws Fail {
		Store.Device d = device(me, p(f, "watchId"), null);
		Store.Family fam = s.families.get(d.family);
		if (fam == null || !fam.members.contains(me.id)) {
			throw new Fail(902);
		}
		int index = num(p(f, "parameterIndex"));
		String context = p(f, "parameterContext");
		if ("1".equals(p(f, "oprType"))) {
			switch (index) {
				case 100003:
					d.phoneBook = context.isEmpty() ? "[]" : context;
					break;
				case 100004:
					d.volume = num(context);
					break;
				case 100005:
					d.brightness = num(context);
					break;
				case 100006:
					d.shake = num(context);
					break;
				case 100017:
					d.quiet = num(context);
					break;
				case 100018:
					d.simSet = context;
					break;
				case 100011: {
					d.volume = 3;
					d.brightness = 3;
					d.shake = 1;
					d.quiet = 1;
					d.phoneBook = "[]";
					break;
				}
				case 100013:
					log("watch " + d.code + " shuts down");
					break;
				case 100016: {
					Store.User o = owner(d);
					if (o != null) {
						o.type = 3;
					}
					d.owner = 0;
					d.family = 0;
					d.fenceSet = false;
					d.fenceStatus = 0;
					watchPush(d, fam, me, o == null ? me : o, o == null ? me : o, 4);
					break;
				}
				default:
					throw new Fail(905);
			}
		} else {
			switch (index) {
				case 100003:
					context = d.phoneBook;
					break;
				case 100004:
					context = "" + d.volume;
					break;
				case 100005:
					context = "" + d.brightness;
					break;
				case 100006:
					context = "" + d.shake;
					break;
				case 100017:
					context = "" + d.quiet;
					break;
				case 100018:
					context = sim(d);
					break;
				default:
					context = "";
			}
		}
		out.put("parameterIndex", "" + index);
		out.put("parameterContext", context);
	}

	// ------------------------------------------------------------------ location and fence

	private Json.Obj point(WatchData.Rec r) {
		return Json.obj().put("location", r.f[3] + "," + r.f[4]).put("type", r.lng(5)).put("time", r.start);
	}

	/** queryType 1: the latest position; 2: the track over the last recentHourType hours. */
	private void watchLocation(Store.User me, Wire.Frame f, Map<String, String> out) throws Fail {
		Store.Device d = device(me, p(f, "watchId"), p(f, "userId"));
		long now = System.currentTimeMillis();
		List<Object> points = new ArrayList<>();
		if ("2".equals(p(f, "queryType"))) {
			int hours = num(p(f, "recentHourType"));
			for (WatchData.Rec r : data.find("location", d.code, now - (hours > 0 ? hours : 24) * 3600000L, now)) {
				points.add(point(r));
			}
		} else {
			WatchData.Rec r = data.latest("location", d.code, now);
			if (r != null) {
				points.add(point(r));
			}
		}
		out.put("location", Json.arr(points));
		WatchData.Rec b = data.latest("battery", d.code, now);
		out.put("batteryInfo", Json.obj().put("battery", b == null ? 0 : b.lng(3)).put("batteryTime", b == null ? 0 : b.start)
				.put("deviceId", d.id).toString());
	}

	/** A fence never saved is centred on the watch's latest position, 500 m, switched off. */
	private void fence(Store.User me, Wire.Frame f, Map<String, String> out) throws Fail {
		Store.Device d = device(me, null, p(f, "userId"));
		if (d.fenceSet) {
			out.put("x", "" + d.fenceX);
			out.put("y", "" + d.fenceY);
			out.put("radius", "" + d.fenceRadius);
			out.put("status", "" + d.fenceStatus);
			out.put("type", "" + d.fenceType);
			out.put("remark", d.fenceRemark);
			return;
		}
		WatchData.Rec r = data.latest("location", d.code, System.currentTimeMillis());
		out.put("x", r == null ? "0" : r.f[3]);
		out.put("y", r == null ? "0" : r.f[4]);
		out.put("radius", "500");
		out.put("status", "0");
		out.put("type", r == null ? "0" : "" + r.lng(5));
		out.put("remark", "");
	}

	private void setFence(Store.User me, Wire.Frame f) throws Fail {
		Store.Device d = device(me, null, p(f, "userId"));
		d.fenceSet = true;
		d.fenceX = Double.parseDouble(p(f, "x"));
		d.fenceY = Double.parseDouble(p(f, "y"));
		d.fenceRadius = num(p(f, "radius"));
		d.fenceStatus = num(p(f, "status"));
		d.fenceType = num(p(f, "type"));
		d.fenceRemark = p(f, "remark");
		WatchData.Rec r = data.latest("location", d.code, System.currentTimeMillis());
		d.fenceSide = r == null ? 0 : side(d, r);
	}

	private static int side(Store.Device d, WatchData.Rec r) {
		double lat1 = Math.toRadians(d.fenceX);
		double lat2 = Math.toRadians(r.num(3));
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(r.num(4) - d.fenceY);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		double metres = 2 * 6371000 * Math.asin(Math.sqrt(a));
		return metres <= d.fenceRadius ? 1 : 2;
	}

	/** A watch record that comes due: low battery, crossing the fence and new health data are pushed. */
	private synchronized void report(WatchData.Rec r) {
		Store.Device d = s.deviceByCode(r.code);
		Store.User o = d == null ? null : owner(d);
		Store.Family fam = d == null ? null : s.families.get(d.family);
		if (o == null || fam == null) {
			return;
		}
		for (Store.User u : appMembers(fam)) {
			Map<String, String> m = null;
			if (r.kind.equals("battery") && r.lng(3) <= LOW_BATTERY) {
				m = notice(PushType.watch_low_power);
				m.put("icon", o.icon);
				m.put("battery", "" + r.lng(3));
				m.put("batteryTime", "" + r.start);
				m.put("watchId", "" + d.id);
				m.put("userId", "" + o.id);
				m.put("nickName", o.nick);
			} else if (r.kind.equals("location") && d.fenceSet && d.fenceStatus == 1 && d.fenceSide != side(d, r)) {
				m = notice(PushType.fence_notice);
				m.put("nickName", o.nick);
				m.put("headImgUrl", o.icon);
				m.put("type", "" + side(d, r));
				m.put("userId", "" + o.id);
				m.put("deviceId", "" + d.id);
				m.put("time", "" + r.start);
			} else if (!r.kind.equals("battery") && !r.kind.equals("location")) {
				m = notice(PushType.update_healthy);
				m.put("updateType ", r.kind.equals("rate") ? "2" : "1");
				m.put("currentHeartRate ", r.kind.equals("rate") ? "" + r.lng(3) : "0");
				m.put("userId", "" + o.id);
			}
			if (m != null) {
				push(u.id, m);
			}
		}
		if (r.kind.equals("location") && d.fenceSet) {
			d.fenceSide = side(d, r);
		}
	}

	// ------------------------------------------------------------------ reminders

	/** remindId -1 makes a new reminder, another id changes one of the sender's; text or a resource id. */
	private void addRemind(Store.User me, Wire.Frame f, Map<String, String> out) throws Fail {
		long rid = id(p(f, "remindId"));
		Store.Remind r;
		if (rid > 0) {
			r = s.reminds.get(rid);
			if (r == null || r.from != me.id) {
				throw new Fail(401);
			}
		} else {
			r = new Store.Remind();
			r.id = s.nextRemind++;
			r.from = me.id;
		}
		r.to = user(p(f, "deliverUserId")).id;
		r.name = p(f, "remindName");
		r.type = num(p(f, "remindType"));
		r.content = f.map.containsKey("remindText") ? p(f, "remindText") : p(f, "content");
		r.deliverTime = id(p(f, "deliverTime"));
		r.repeat = num(p(f, "remindRepeatType"));
		r.deadTime = id(p(f, "deliverDeadTime"));
		r.duration = num(p(f, "durationTime"));
		r.sent = false;
		r.read = false;
		r.hiddenForReceiver = false;
		s.reminds.put(r.id, r);
		scheduleRemind(r);
		out.put("remindId", "" + r.id);
	}

	private void scheduleRemind(Store.Remind r) {
		if (!r.sent && timer != null) {
			long id = r.id;
			long delay = Math.max(0, r.deliverTime - System.currentTimeMillis());
			timer.schedule(() -> deliver(id), delay, TimeUnit.MILLISECONDS);
		}
	}

	private synchronized void deliver(long id) {
		Store.Remind r = s.reminds.get(id);
		if (r == null || r.sent) {
			return;
		}
		r.sent = true;
		Store.User from = s.users.get(r.from);
		Map<String, String> m = new LinkedHashMap<>();
		m.put("notyType", "" + com.lornelio.ehome.sdk.protocol.ServerConfig.MessageKind.remind.getIndex());
		m.put("isOffline", "0");
		m.put("remind", Json.obj().put("remindId", "" + r.id).put("remindName", r.name).put("userId", "" + r.from)
				.put("userName", from.nick).toString());
		push(r.to, m);
	}

	private void remindList(Store.User me, Map<String, String> out) {
		List<Object> list = new ArrayList<>();
		for (Store.Remind r : s.reminds.values()) {
			if (r.from == me.id) {
				list.add(remindItem(r, 1));
			}
			if (r.to == me.id && r.sent && !r.hiddenForReceiver) {
				list.add(remindItem(r, 2));
			}
		}
		out.put("remindList", Json.arr(list));
	}

	private Json.Obj remindItem(Store.Remind r, int type) {
		return Json.obj().put("remindId", "" + r.id).put("remindName", r.name).put("remindType", r.type)
				.put("remindState", r.read ? 1 : 0).put("sendStatus", r.sent ? 1 : 0).put("deliverDeadTime", r.deadTime)
				.put("time", r.deliverTime).put("type", type);
	}

	/** type 1: a reminder the user set; 2: one the user got, which reading marks read (pushed to its sender). */
	private Store.Remind remind(Store.User me, Wire.Frame f) throws Fail {
		Store.Remind r = s.reminds.get(id(p(f, "remindId")));
		boolean received = "2".equals(p(f, "type"));
		if (r == null || (received ? r.to : r.from) != me.id) {
			throw new Fail(401);
		}
		return r;
	}

	private void remindDetail(Store.User me, Wire.Frame f, Map<String, String> out) throws Fail {
		Store.Remind r = remind(me, f);
		boolean received = "2".equals(p(f, "type"));
		Store.User to = s.users.get(r.to);
		// the other side: the receiver of one's own reminder, the sender of a received one
		Store.User other = s.users.get(received ? r.from : r.to);
		if (received && !r.read) {
			r.read = true;
			if (r.from != me.id) {
				Map<String, String> m = notice(PushType.update_remind_read_state);
				m.put("remindId", "" + r.id);
				m.put("remindTime", "" + System.currentTimeMillis());
				push(r.from, m);
			}
		}
		out.put("remind", Json.obj().put("remindId", "" + r.id).put("remindName", r.name).put("remindType", r.type)
				.put("remindContent", r.content).put("deliverUserId", "" + other.id).put("deliverTime", r.deliverTime)
				.put("deliverDeadTime", r.deadTime).put("remindRepeatType", r.repeat).put("deliverUserName", other.nick)
				.put("durationTime", r.duration).put("headImg", other.icon)
				.put("remarkName", other.remarks.getOrDefault(me.id, "")).put("userType", to.type).toString());
	}

	private void deleteRemind(Store.User me, Wire.Frame f) throws Fail {
		Store.Remind r = remind(me, f);
		if ("2".equals(p(f, "type"))) {
			r.hiddenForReceiver = true;
		} else {
			s.reminds.remove(r.id);
		}
	}

	// ------------------------------------------------------------------ health

	/** The watch user named by userId, or the owner of the watch that userId or deviceId names. */
	private Store.User watchUser(Wire.Frame f) throws Fail {
		Store.User u = s.users.get(id(p(f, "userId")));
		if (u != null) {
			return u;
		}
		Store.Device d = s.devices.get(id(p(f, "userId")));
		if (d == null) {
			d = s.devices.get(id(p(f, "deviceId")));
		}
		if (d == null || owner(d) == null) {
			throw new Fail(904);
		}
		return owner(d);
	}

	private String codeOf(Store.User u) {
		Store.Device d = s.deviceOf(u.id);
		return d == null ? "" : d.code;
	}

	private void healthList(Store.User me, Map<String, String> out) {
		List<Object> list = new ArrayList<>();
		for (Store.Device d : s.devices.values()) {
			Store.User o = owner(d);
			if (o != null && d.family == me.family) {
				list.add(Json.obj().put("icon", o.icon).put("name", o.nick).put("userId", "" + o.id).put("deviceId", "" + d.id));
			}
		}
		out.put("healthyUserList", Json.arr(list));
	}

	private static long dayStart(long t) {
		return Instant.ofEpochMilli(t).atZone(ZoneId.systemDefault()).truncatedTo(ChronoUnit.DAYS).toInstant().toEpochMilli();
	}

	/** Sums of one kind's field over the records starting in [from, to]; for steps only walk or run. */
	private long sum(String kind, String code, String stepKind, int field, long from, long to) {
		long total = 0;
		for (WatchData.Rec r : data.find(kind, code, from, to)) {
			if (stepKind == null || r.f[4].equalsIgnoreCase(stepKind)) {
				total += r.lng(field);
			}
		}
		return total;
	}

	/** Hours asleep (deep and light) and of each sleep kind in segments that end in [from, to]. */
	private double[] sleepHours(String code, long from, long to) {
		double[] h = new double[3];
		for (WatchData.Rec r : data.records) {
			if (r.kind.equals("sleep") && r.code.equals(code) && r.end >= from && r.end <= to) {
				double hours = (r.end - r.start) / 3600000.0;
				int kind = sleepKind(r);
				if (kind == 3) {
					h[2] += hours;
				} else {
					h[0] += hours;
					if (kind == 1) {
						h[1] += hours;
					}
				}
			}
		}
		return h;
	}

	private static int sleepKind(WatchData.Rec r) {
		String k = r.f[4].toLowerCase(Locale.ROOT);
		return k.equals("deep") ? 1 : k.equals("wake") ? 3 : 2;
	}

	private static String hours(double h) {
		return String.format(Locale.ROOT, "%.1f", h);
	}

	private void healthDetail(Wire.Frame f, Map<String, String> out) throws Fail {
		Store.User u = watchUser(f);
		String code = codeOf(u);
		Store.Device d = s.deviceOf(u.id);
		long now = System.currentTimeMillis();
		long today = dayStart(now);
		WatchData.Rec rate = data.latest("rate", code, now);
		out.put("healthyProfile", Json.obj().put("userId", "" + u.id).put("deviceId", d == null ? "" : "" + d.id)
				.put("heartRate", rate == null ? 0 : rate.lng(3)).put("ridingCalorie", sum("ride", code, null, 5, today, now))
				.put("runningStep", sum("steps", code, "run", 5, today, now))
				.put("climbingStep", sum("climb", code, null, 4, today, now)).put("swimmingDistance", 0)
				.put("walkStep", sum("steps", code, "walk", 5, today, now)).put("sleepTime", hours(sleepHours(code, today, now)[0]))
				.put("setHealthConfig", u.healthSet.isEmpty() ? 0 : 1).toString());
	}

	private static ZonedDateTime bucket(long t, int dateType) {
		ZonedDateTime z = Instant.ofEpochMilli(t).atZone(ZoneId.systemDefault());
		switch (dateType) {
			case 1:
				return z.truncatedTo(ChronoUnit.HOURS);
			case 3:
				return z.truncatedTo(ChronoUnit.DAYS).with(DayOfWeek.MONDAY);
			case 4:
				return z.truncatedTo(ChronoUnit.DAYS).withDayOfMonth(1);
			default:
				return z.truncatedTo(ChronoUnit.DAYS);
		}
	}

	private static ZonedDateTime next(ZonedDateTime z, int dateType) {
		switch (dateType) {
			case 1:
				return z.plusHours(1);
			case 3:
				return z.plusWeeks(1);
			case 4:
				return z.plusMonths(1);
			default:
				return z.plusDays(1);
		}
	}

	/**
	 * monitorDataType 1 walk, 2 run, 3 climb, 4 ride. With currentPage: all the rides or climbs one
	 * by one, newest first, a page at a time (the app counts its pages over all, so the dates it
	 * sends along do not narrow them); without: sums per hour, day, week or month (dateType 1 to 4)
	 * in the range.
	 */
	private void monitorData(Wire.Frame f, Map<String, String> out) throws Fail {
		Store.User u = watchUser(f);
		String code = codeOf(u);
		int type = num(p(f, "monitorDataType"));
		boolean paged = f.map.containsKey("currentPage");
		long from = paged ? 0 : id(p(f, "startDateTime"));
		long to = Math.min(paged ? Long.MAX_VALUE : id(p(f, "endDateTime")), System.currentTimeMillis());
		String kind = type == 3 ? "climb" : type == 4 ? "ride" : "steps";
		String stepKind = type == 1 ? "walk" : type == 2 ? "run" : null;
		List<WatchData.Rec> recs = new ArrayList<>();
		for (WatchData.Rec r : data.find(kind, code, from, to)) {
			if (stepKind == null || r.f[4].equalsIgnoreCase(stepKind)) {
				recs.add(r);
			}
		}
		List<Object> items = new ArrayList<>();
		if (paged) {
			Collections.reverse(recs);
			for (WatchData.Rec r : page(recs, f)) {
				items.add(Json.obj().put("userId", u.id).put("startTime", r.start).put("endTime", r.end)
						.put("content", Json.obj().put("startTime", r.start).put("endTime", r.end).putAll(amounts(r))));
			}
		} else {
			int dateType = num(p(f, "dateType"));
			TreeMap<Long, long[]> sums = new TreeMap<>();
			for (WatchData.Rec r : recs) {
				long[] sum = sums.computeIfAbsent(bucket(r.start, dateType).toInstant().toEpochMilli(), k -> new long[4]);
				long[] a = amountsOf(r);
				for (int i = 0; i < 4; i++) {
					sum[i] += a[i];
				}
			}
			for (Map.Entry<Long, long[]> e : sums.entrySet()) {
				long end = next(bucket(e.getKey(), dateType), dateType).toInstant().toEpochMilli() - 1;
				long[] a = e.getValue();
				items.add(Json.obj().put("userId", u.id).put("startTime", e.getKey()).put("endTime", end)
						.put("content", Json.obj().put("steps", a[0]).put("calorie", a[1]).put("mileage", a[2]).put("height", a[3])));
			}
		}
		out.put("unitDatas", Json.arr(items));
	}

	/** steps, calorie, mileage, height of one record */
	private static long[] amountsOf(WatchData.Rec r) {
		switch (r.kind) {
			case "steps":
				return new long[] {r.lng(5), r.lng(6), r.lng(7), 0};
			case "ride":
				return new long[] {0, r.lng(5), r.lng(4), 0};
			default:
				return new long[] {0, r.lng(5), 0, r.lng(4)};
		}
	}

	private static Map<String, Object> amounts(WatchData.Rec r) {
		long[] a = amountsOf(r);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("steps", a[0]);
		m.put("calorie", a[1]);
		m.put("mileage", a[2]);
		m.put("height", a[3]);
		return m;
	}

	/** currentPage counts from 1; perPageSize defaults to 20. */
	private <T> List<T> page(List<T> all, Wire.Frame f) {
		int page = Math.max(1, num(p(f, "currentPage")));
		int size = num(p(f, "perPageSize"));
		size = size > 0 ? size : 20;
		int from = Math.min(all.size(), (page - 1) * size);
		return all.subList(from, Math.min(all.size(), from + size));
	}

	private void rateInfo(Wire.Frame f, Map<String, String> out) throws Fail {
		Store.User u = watchUser(f);
		List<WatchData.Rec> recs = data.find("rate", codeOf(u), 0, System.currentTimeMillis());
		Collections.reverse(recs);
		List<Object> items = new ArrayList<>();
		for (WatchData.Rec r : page(recs, f)) {
			items.add(Json.obj().put("userId", u.id).put("startTime", r.start).put("endTime", r.start)
					.put("content", Json.obj().put("rate", r.lng(3))));
		}
		out.put("unitDatas", Json.arr(items));
	}

	/**
	 * dateType 1: the segments (type 1 deep, 2 light, 3 awake) in the range; 2, 3, 4: per day, week
	 * or month the hours asleep (timeSpan), deep (timeSpanDeep) and light (timeSpanWake, which the
	 * app's sleep pages show as the light sleep), counting each segment on the day it ends.
	 */
	private void sleepInfo(Wire.Frame f, Map<String, String> out) throws Fail {
		Store.User u = watchUser(f);
		String code = codeOf(u);
		int dateType = num(p(f, "dateType"));
		long from = id(p(f, "startDateTime"));
		long to = Math.min(id(p(f, "endDateTime")), System.currentTimeMillis());
		List<Object> units = new ArrayList<>();
		long first = 0;
		long last = 0;
		TreeMap<Long, double[]> buckets = new TreeMap<>();
		for (WatchData.Rec r : data.records) {
			if (!r.kind.equals("sleep") || !r.code.equals(code) || r.end < from || r.end > to) {
				continue;
			}
			first = first == 0 ? r.start : Math.min(first, r.start);
			last = Math.max(last, r.end);
			double hours = (r.end - r.start) / 3600000.0;
			if (dateType == 1) {
				units.add(Json.obj().put("startTime", r.start).put("endTime", r.end).put("timeSpan", hours(hours))
						.put("type", "" + sleepKind(r)));
			} else {
				long key = bucket(r.end, dateType).toInstant().toEpochMilli();
				double[] b = buckets.computeIfAbsent(key, k -> new double[3]);
				int kind = sleepKind(r);
				if (kind == 3) {
					b[2] += hours;
				} else {
					b[0] += hours;
					if (kind == 1) {
						b[1] += hours;
					}
				}
			}
		}
		for (Map.Entry<Long, double[]> e : buckets.entrySet()) {
			long end = next(bucket(e.getKey(), dateType), dateType).toInstant().toEpochMilli() - 1;
			double[] b = e.getValue();
			units.add(Json.obj().put("startTime", e.getKey()).put("endTime", end).put("timeSpan", hours(b[0]))
					.put("timeSpanDeep", hours(b[1])).put("timeSpanWake", hours(b[0] - b[1])));
		}
		double[] total = sleepHours(code, from, to);
		out.put("sleep", Json.obj().put("startTime", first).put("endTime", last).put("totalTime", hours(total[0]))
				.put("deepSleepTime", hours(total[1])).put("wakeSleepTime", hours(total[2]))
				.put("unitDatas", units).toString());
	}

	/** queryDate is a time in milliseconds or yyyy-MM-dd; type 1 walk, 2 run, other values all steps. */
	private void stepAndTarget(Wire.Frame f, Map<String, String> out) throws Fail {
		Store.User u = watchUser(f);
		int type = num(p(f, "type"));
		String q = p(f, "queryDate");
		long day = q.matches("\\d{4}-\\d{2}-\\d{2}")
				? LocalDate.parse(q).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
				: dayStart(q.isEmpty() ? System.currentTimeMillis() : id(q));
		long end = Math.min(day + 86400000L - 1, System.currentTimeMillis());
		long steps = sum("steps", codeOf(u), type == 1 ? "walk" : type == 2 ? "run" : null, 5, day, end);
		out.put("targetStep", Json.obj().put("id", "" + u.id).put("targetStep", "" + u.targetSteps.getOrDefault(type, 8000))
				.put("currentStep", "" + steps).toString());
	}

	private static final String[] HEALTH_KEYS = {"sex", "age", "height", "weight", "sitTime", "remindSwitch",
			"stepCount", "stepCountSwitch", "heartSwitch", "climbSwitch"};

	private void healthSet(Wire.Frame f) throws Fail {
		Store.User u = watchUser(f);
		for (String key : HEALTH_KEYS) {
			if (f.map.containsKey(key)) {
				u.healthSet.put(key, p(f, key));
			}
		}
		if (f.map.containsKey("sex")) {
			u.sex = num(p(f, "sex"));
		}
	}

	private void getHealthSet(Wire.Frame f, Map<String, String> out) throws Fail {
		Store.User u = watchUser(f);
		Store.Device d = s.deviceOf(u.id);
		String[] defaults = {"" + u.sex, "10", "140", "35", "60", "0", "8000", "1", "1", "1"};
		Json.Obj o = Json.obj().put("id", "" + u.id).put("userId", "" + u.id).put("deviceId", d == null ? "" : "" + d.id);
		for (int i = 0; i < HEALTH_KEYS.length; i++) {
			o.put(HEALTH_KEYS[i], u.healthSet.getOrDefault(HEALTH_KEYS[i], defaults[i]));
		}
		out.put("healthyUserConfig", o.toString());
	}

	// ------------------------------------------------------------------ pushes

	private List<Store.User> appMembers(Store.Family fam) {
		List<Store.User> list = new ArrayList<>();
		for (Long id : fam.members) {
			Store.User u = s.users.get(id);
			if (u != null && u.type == 1) {
				list.add(u);
			}
		}
		return list;
	}

	private static Map<String, String> notice(PushType type) {
		Map<String, String> m = new LinkedHashMap<>();
		m.put("notyType", "" + com.lornelio.ehome.sdk.protocol.ServerConfig.MessageKind.notice.getIndex());
		m.put("noticeType", "" + type.getIndex());
		m.put("isOffline", "0");
		return m;
	}

	/** Keeps the push until acknowledged and sends it to every channel of that user. */
	private void push(long uid, Map<String, String> body) {
		Store.User u = s.users.get(uid);
		if (u == null || u.type != 1) {
			return;
		}
		String notyId = "" + s.nextNoty++;
		body.put("notyId", notyId);
		s.pending.computeIfAbsent(uid, k -> new LinkedHashMap<>()).put(notyId, body);
		pushLive(uid, body);
	}

	/**
	 * Sends the push to the channels of that user open now, without keeping it: a chat message
	 * missed while offline comes back through the unread lists and the records instead.
	 */
	private void pushLive(long uid, Map<String, String> body) {
		if (!body.containsKey("notyId")) {
			body.put("notyId", "" + s.nextNoty++);
		}
		for (Map.Entry<Channel, String> e : channels.entrySet()) {
			Long owner = s.sessions.get(e.getValue());
			if (owner != null && owner == uid) {
				sendPush(e.getKey(), e.getValue(), body);
			}
		}
	}

	private void sendPush(Channel ch, String token, Map<String, String> body) {
		MsgHead h = new MsgHead();
		h.command = CommandType.SERVER_PUSH.getIndex();
		lastPushSeq = Math.max(System.currentTimeMillis(), lastPushSeq + 1);
		h.sessionId = lastPushSeq;
		h.token = token;
		ch.writeAndFlush(Wire.frame(h, body));
	}

	private void ack(String notyId) {
		if (notyId != null) {
			for (Map<String, Map<String, String>> m : s.pending.values()) {
				m.remove(notyId);
			}
		}
	}

	private void later(long ms, Runnable task) {
		if (timer != null) {
			timer.schedule(() -> {
				synchronized (Commands.this) {
					task.run();
				}
			}, ms, TimeUnit.MILLISECONDS);
		}
	}

	// ------------------------------------------------------------------ helpers

	private static String p(Wire.Frame f, String key) {
		String v = f.map.get(key);
		return v == null || "null".equals(v) ? "" : v.trim();
	}

	private static long id(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static int num(String s) {
		try {
			return (int) Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static void log(String text) {
		System.out.println("[stub-server] " + text);
	}
}
