/*
 * In-memory profile of the signed-in user, created once per process and shared through
 * getInstance. Creation reads the stored uid from AppSettings and passes itself to
 * LoginUserDao.loadUser. loginSuccess and the save methods write changes both to these fields and
 * to storage; logoutSuccess blanks them. Chat partner and group lookups go through the family,
 * friend, group and known-user stores. Login state is derived rather than stored: it needs a
 * non-empty uid, a non-empty phone and a real token.
 */
package com.lornelio.ehome.account;

import android.text.TextUtils;

import com.lornelio.ehome.sdk.EApplication;
import com.lornelio.ehome.sdk.db.FamilyDao;
import com.lornelio.ehome.sdk.db.FriendDao;
import com.lornelio.ehome.sdk.db.GroupDao;
import com.lornelio.ehome.sdk.db.KnownUserStore;
import com.lornelio.ehome.sdk.db.LastChatDao;
import com.lornelio.ehome.sdk.db.LoginUserDao;
import com.lornelio.ehome.sdk.db.chat.ChatHelper;
import com.lornelio.ehome.sdk.protocol.push.UserInfoPush;
import com.lornelio.ehome.util.JPushAliasHelper;
import com.lornelio.ehome.util.Logger;

import java.io.Serializable;

/**
 * 用户信息实体类.
 *
 */
public class UserSession implements Serializable{

	private static UserSession instance;

	private String uid = "";
	private String nick = "";
	private String phone = "";
	private String icon = "";
	private String signature = "";
	private String token = "";
	private String familyId = "";
	private String familyName = "";
	private String familyCode = "";
	private int sex;

	private static final long serialVersionUID = 9111020624745230203L;

	private UserSession() {
		// An empty uid here means logoutSuccess ran last, or no login was ever saved.
		uid = AppSettings.getInstance().getSendUid();
		LoginUserDao.loadUser(this);
	}

	/** Returns the singleton instance. */
	public static UserSession getInstance() {
		if (null == instance)

			synchronized (UserSession.class) {

				if (null == instance) {
					instance = new UserSession();
				}

			}

		return instance;
	}

	public String getNick() {
		return  nick;
	}

	public String getIcon() {
		return  icon;
	}

	public String getSignature() {
		return  signature;
	}

	public String getToken() {
		// An empty token is replaced by a fixed placeholder. isLogin compares against the same
		// literal, so a missing token reads as signed out.
		return TextUtils.isEmpty(token) ? "00000000000000000000000000000000" : token;
	}

	public String getPhone() {
		return phone;
	}

	public int getSex() {
		return sex;
	}

	public String getFid() {
		return  familyId;
	}

	public String getFName() {
		return  familyName;
	}

	public String getFCode() {
		return  familyCode;
	}

	public String getUid(){
		return  uid;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}

	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}

	public void setFamilyCode(String familyCode) {
		this.familyCode = familyCode;
	}

	/**
	 * The fields are assigned first. Each save method then assigns them again and writes that one
	 * field through LoginUserDao.
	 */
	public void onUserInfo(UserInfoPush userInfo) {
		icon = userInfo.icon;
		nick = userInfo.nick;
		sex = userInfo.sex;
		signature = userInfo.signature;
		saveIcon(userInfo.icon);
		saveNick(userInfo.nick);
		saveSex(userInfo.sex);
		saveSignature(userInfo.signature);
	}

	public boolean isSelf(String id) {
		return TextUtils.equals(uid, id);
	}

	public ChatGroupBean getChatGroupBean(String gid) {
		return GroupDao.getGroupSettings(gid);
	}

	public ChatUserInfo getChatUserInfo(String uid) {
		ChatUserInfo info;
		// The parameter uid hides the field, so the self check reads getInstance().getUid(). For
		// the current user the result has sex 1 and an empty remark. Otherwise it tries family
		// members, then friends, then known users, and returns null if none matches.
		if (TextUtils.equals(uid, UserSession.getInstance().getUid())) {
			info = new ChatUserInfo(UserSession.getInstance().getNick(), UserSession.getInstance().getIcon(), 1, "");
		} else {
			info = FamilyDao.getMember(uid);
			if (info == null) {
				info = FriendDao.getFriend(uid);
				if (info == null) {
					info = KnownUserStore.findKnownUser(uid);
				}
			}
		}

		return info;
	}

	/**
	 * Order of steps: fields are set, sendUid is persisted so a later constructor finds it, the
	 * full user row is saved, then the push alias is bound to the token and ChatHelper leaves
	 * legacy mode.
	 */
	public void loginSuccess(String nick, String icon, int sex, String signature, String phone, String token, String sendUid, String familyID, String familycode, String familyName) {
		uid = sendUid;
		this.nick = nick;
		this.icon = icon;
		this.sex = sex;
		this.signature = signature;
		this.phone = phone;
		this.token = token;
		this.familyId = familyID;
		familyCode = familycode;
		this.familyName = familyName;

		AppSettings.getInstance().setSendUid(uid);
		LoginUserDao.saveUserInfoWithPhone(uid, nick, phone, icon, sex, signature, token, familyID, familycode, familyName);

		new JPushAliasHelper(EApplication.getInstance()).setAlias(token);

		ChatHelper.legacyMode = false;
	}

	/**
	 * Clearing sendUid in AppSettings makes the next process start with an empty uid. sex keeps
	 * its value, and the push alias is set to an empty string.
	 */
	public void logoutSuccess() {
		AppSettings.getInstance().setSendUid("");

		uid = "";
		nick = "";
		icon = "";
		signature = "";
		phone = "";
		token = "";
		familyId = "";
		familyCode = "";
		familyName = "";

		new JPushAliasHelper(EApplication.getInstance()).setAlias("");
	}

	/**
	 * 保存用户个人信息
	 */
	public void saveNick(String nick) {
		this.nick = nick;
		LoginUserDao.setStringField("nick", nick);
	}

	public void saveSex(int sex) {
		this.sex = sex;
		LoginUserDao.setIntField("sex", sex);
	}

	public void saveIcon(String icon) {
		this.icon = icon;
		LoginUserDao.setStringField("icon", icon);
	}

	public void saveFamilyId(String familyId) {
		this.familyId = familyId;
		LoginUserDao.setStringField("familyID", familyId);
	}

	public void saveFamilyName(String familyName) {
		this.familyName = familyName;
		LoginUserDao.setStringField("familyName", familyName);
	}

	public void saveFamilyCode(String familyCode) {
		this.familyCode = familyCode;
		LoginUserDao.setStringField("familycode", familyCode);
	}

	public void saveSignature(String signature) {
		this.signature = signature;
		LoginUserDao.setStringField("signature", signature);
	}

	public boolean isLogin() {
		Logger.debug(this, "sendUid is " + getUid() + " , phone is " + getPhone());
		// Example: uid 7 with a phone but an empty token gives false, because getToken turns the
		// empty token into the placeholder.
		return !TextUtils.isEmpty(getUid()) && !TextUtils.isEmpty(getPhone())
				&& !TextUtils.equals(getToken(), "00000000000000000000000000000000");
	}

	public boolean isBindedFamily() {
		Logger.debug(this, "fid is " + getFid());
		return !TextUtils.isEmpty(getFid());
	}

	/**
	 * Deletes stored family members and type-1 recent chats. familyId, familyName and familyCode
	 * are left as they are.
	 */
	public void clearFamilyInfo() {
		FamilyDao.deleteAll();
		LastChatDao.clearLastChatsOfType1();
	}

	/**
	 * True only when there are no type-1 members and at least one type-2 member. Counts 0 and 3
	 * give true; counts 1 and 3 give false.
	 */
	public boolean isNeedConfirmExit() {
		int type1 = FamilyDao.countType1();
		int type2 = FamilyDao.countType2();
		return type1 == 0 && type2 > 0;
	}

	/**
	 * 退出家庭时，是否只剩自己
	 */
	public boolean isOnlyHimSelf() {
		// True only when both counts are zero.
		int type1 = FamilyDao.countType1();
		int type2 = FamilyDao.countType2();
		return type1 == 0 && type2 == 0;
	}

	/**
	 * Name and avatar of a chat partner. sex carries the user type (FamilyDao stores utype there,
	 * friends, known users and the user itself get 1); remark is a friend's remark, "" for
	 * everyone else.
	 */
	public static class ChatUserInfo {
		public String nick;
		public String icon;
		public int sex;
		public String remark;

		public ChatUserInfo(String nick, String icon, int sex, String remark) {
			this.nick = nick;
			this.icon = icon;
			this.sex = sex;
			this.remark = remark;
		}
	}

	/**
	 * Group settings returned by GroupDao.getGroupSettings through getChatGroupBean.
	 */
	public static class ChatGroupBean {
		public String groupName;
		public String icon;
		public boolean needNotify;
		public boolean isTop;

		public ChatGroupBean(String groupName, String icon, boolean needNotify, boolean isTop) {
			this.groupName = groupName;
			this.icon = icon;
			this.needNotify = needNotify;
			this.isTop = isTop;
		}
	}
}
