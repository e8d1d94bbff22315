/*
 * Fills a user profile push from the string map held by BaseNoticeInfo: parseEverySelf copies each
 * present key into a public field, parsing the numeric ones through ProtocolUtils, and leaves
 * absent keys at their defaults.
 */
package com.lornelio.ehome.sdk.protocol.push;

import com.lornelio.ehome.sdk.protocol.MsgHead;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;

import java.util.HashMap;

public class UserInfoPush extends BaseNoticeInfo {
    public UserInfoPush() {
    }

    public UserInfoPush(MsgHead head,HashMap<String,String> map) {
        super(head, map);
    }

    public String icon = "";

    public int sex;

    public boolean isSaveLastChat;

    public String nick = "";

    public String uid = "";

    public int uType;

    public String signature = "";

    @Override
    public void parseEverySelf() {

        // Map keys and field names differ: nickName fills nick, userId fills uid and userType
        // fills uType; a missing key keeps the empty string or 0.
        if (map.containsKey("icon")) {
            icon = map.get("icon");
        }

        if (map.containsKey("sex")) {
            sex = ProtocolUtils.parseInt(map.get("sex"));
        }

        if (map.containsKey("nickName")) {
            nick = map.get("nickName");
        }

        if (map.containsKey("userId")) {
            uid = map.get("userId");
        }

        if (map.containsKey("userType")) {
            uType = ProtocolUtils.parseInt(map.get("userType"));
        }

        if (map.containsKey("signature")) {
            signature = map.get("signature");
        }
    }

    @Override
    protected void doLocalSave() {
    }
}
