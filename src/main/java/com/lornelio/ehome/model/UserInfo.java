/*
 * Friend profile plus a user type. It is filled either by the constructor or by one of two JSON
 * parsers that read different key sets. Both parsers print and swallow their errors, so a
 * malformed object leaves a partly updated instance rather than failing the caller.
 */
package com.lornelio.ehome.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.lornelio.ehome.sdk.protocol.ProtocolUtils;

/**
 * The type User info.
 */

public class UserInfo extends FriendInfo implements  Serializable {

    public int userType;

    private static final long serialVersionUID = 7330326354056458461L;

    /**
     * Instantiates a new User info.
     */
    public UserInfo() {
    }

    /**
     * @param uid        the uid
     * @param nick       the nick
     * @param phone      the phone
     * @param icon       the icon
     * @param sex        the sex
     * @param signature  the signature
     * @param userType   the user Type
     */
    public UserInfo(String uid, String nick, String phone, String icon, int sex, String signature, int userType ) {
        this.uid = uid;
        this.nick = nick;
        this.phone = phone;
        this.icon = icon;
        this.sex = sex;
        this.signature = signature;
        this.userType = userType;
    }

    @Override
    public void parse(JSONObject obj) {
        // Every key is required. The first missing one throws JSONException, which is printed, so
        // fields read before it hold new values and later ones keep old values. A non-numeric
        // userType throws NumberFormatException, which this catch does not cover, so it reaches
        // the caller.
        try {
            uid = obj.getString("userId");
            phone = obj.getString("phoneNumber");
            nick = obj.getString("nickName");
            remark = obj.getString("remarkName");
            userType = Integer.parseInt(obj.getString("userType"));
            icon = ProtocolUtils.normalizeText(obj.getString("headImgUrl"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void parseFriendOrMember(JSONObject obj)
    {
        // icon is stored as given, without ProtocolUtils.normalizeText, and sex and userType are
        // read as ints. signature and relation are optional. Any exception is caught, which stops
        // the copy at the failing key.
        try {
            uid = obj.getString("userId");
            nick = obj.getString("nickName");
            icon = obj.getString("headImgUrl");
            sex = obj.getInt("sex");
            userType = obj.getInt("userType");
            remark = obj.getString("remarkName");
            if (obj.has("signature")) {
                signature = obj.getString("signature");
            }


            if (obj.has("relation")) {
                relation = obj.getInt("relation");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
