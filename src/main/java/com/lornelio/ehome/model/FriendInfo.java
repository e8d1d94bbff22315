package com.lornelio.ehome.model;

import com.lornelio.ehome.sdk.callback.BodyParser;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Friend info.
 */

public class FriendInfo  extends UserProfile implements BodyParser, Serializable {
	/** The Remark. */
	public String remark = "";
	/** The Phone. */
	public String phone = "";


	private static final long serialVersionUID = -1900085416940391953L;

	/**
	 * Instantiates a new Friend info.
	 */
	public FriendInfo() {
	}

	/**
	 * Instantiates a new Friend info.
	 *
	 * @param nick    the nick
	 * @param icon    the icon
	 */
	public FriendInfo(String nick, String icon) {
		this.nick = nick;
		this.icon = icon;
	}


	/**
	 * Instantiates a new Friend info.
	 *
	 * @param uid   the uid
	 * @param nick  the nick
	 * @param icon  the icon
	 * @param remark the remark
	 */
	public FriendInfo(String uid, String nick, String icon, String remark) {
		this.uid = uid;
		this.nick = nick;
		this.icon = icon;
		this.remark = remark;
	}

	/**
	 * Instantiates a new Friend info.
	 *
	 * @param uid        the uid
	 * @param nick       the nick
	 * @param remark     the remark
	 * @param phone      the phone
	 * @param icon       the icon
	 * @param sex        the sex
	 * @param signature  the signature
	 */
	public FriendInfo(String uid, String nick, String remark, String phone, String icon, int sex, String signature) {
		this.uid = uid;
		this.nick = nick;
		this.remark = remark;
		this.phone = phone;
		this.icon = icon;
		this.sex = sex;
		this.signature = signature;
	}

	/**
	 * userId, nickName and headImgUrl are required. If one is missing, JSONException stops parsing
	 * there and is only printed, so earlier fields stay set and later ones keep their old values.
	 */
	public void parse(JSONObject obj) {
		try {
			uid = obj.getString("userId");
			nick = obj.getString("nickName");
			if (obj.has("remarkName")) {
				remark = obj.getString("remarkName");
			}
			// The icon is passed through normalizeText before it is stored.
			icon = ProtocolUtils.normalizeText(obj.getString("headImgUrl"));

			if (obj.has("phoneNumber")) {
				phone = obj.getString("phoneNumber");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Nothing extra to compute after parsing for this type.
	 */
	@Override
	public void parseEverySelf() {
	}
}
