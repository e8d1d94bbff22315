/*
 * Fills the user and family profile fields of a login reply. The token comes from the message head
 * in the constructor, and every other field comes from the inherited map in parseEverySelf. Each
 * field is set only when its key exists, so missing keys leave empty strings or 0.
 */
package com.lornelio.ehome.sdk.protocol.response;

import com.lornelio.ehome.sdk.protocol.MsgHead;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class loginResponse extends AbstractResponse implements Serializable {

    private static final long serialVersionUID = 2754844016580205638L;
    /**
     * uid, fid and fCode receive the map values of userId, familyId and familyCode.
     */
    public String uid = "";
    public String fid = "";
    public String fCode = "";
    public String token = "";
    public String nickName = "";
    /**
     * The icon url.
     */
    public String iconUrl = "";
    public String fName = "";
    public int sex;
    public String signture = "";

    public loginResponse(MsgHead msgHead, ByteBuffer body) {
        super(msgHead, body);
        // The token is taken from the head, not from the body map, and parseEverySelf never
        // reassigns it.
        token = msgHead.token;
    }

    @Override
    public void parseEverySelf() {

        if (map.containsKey("userId")) {
            uid = map.get("userId");
        }
        if (map.containsKey("familyId")) {
            fid = map.get("familyId");
        }
        if (map.containsKey("familyCode")) {
            fCode = map.get("familyCode");
        }

        if (map.containsKey("nickName")) {
            nickName = map.get("nickName");
        }

        if (map.containsKey("headImgUrl")) {
            iconUrl = map.get("headImgUrl");
            // The avatar URL is read raw and then replaced by its ProtocolUtils.normalizeText
            // result.
            iconUrl = ProtocolUtils.normalizeText(iconUrl);
        }
        if (map.containsKey("sex")) {
            // sex stays 0 when the key is absent.
            sex = ProtocolUtils.parseInt(map.get("sex"));
        }

        if (map.containsKey("signature")) {
            signture = map.get("signature");
        }

        if (map.containsKey("familyName")) {
            fName = map.get("familyName");
        }

    }

    @Override
    protected void doLocalSave() {

    }

    @Override
    public String toString() {
        return "loginResponse{" +
                "} " + super.toString();
    }
}
