/*
 * Reads software release information from the base class's string map into public fields. This
 * covers the version number, update text and flag, download and logo addresses, social and phone
 * contacts, and the verification code length. Three fields are assigned whether or not their key
 * exists, while the contact fields and checkCodeLength are set only when present.
 */
package com.lornelio.ehome.sdk.protocol.response;

import com.lornelio.ehome.sdk.protocol.MsgHead;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;

import java.nio.ByteBuffer;

/**
 * 软件发布信息
 */
public class PublicDataResponse extends AbstractResponse {

    private static final long serialVersionUID = -3468888826379068353L;
    /**
     * 版本号
     */
    public int versionCode;
    /**
     * 更新信息
     */
    public String desc = "";
    public String downloadUrl = "";
    public String weChat;
    public String weiboName;
    public String weiboUrl;
    public String phoneNumber;
    public int updateFlag;
    public String logoUrl = "";
    public int checkCodeLength;

    public PublicDataResponse(MsgHead headInfo, ByteBuffer data) {
        super(headInfo, data);
    }

    @Override
    public void parseEverySelf() {
        // Integer.parseInt throws NumberFormatException on null and on non-numeric text, so a
        // missing or malformed "versionNumber" gives versionCode 1.
        String vc = map.get("versionNumber");
        try {
            versionCode = Integer.parseInt(vc);
        } catch (NumberFormatException e) {
            versionCode = 1;
        }
        // desc is overwritten with map.get's result even when the key is absent, which replaces
        // its "" default. The same applies to downloadUrl and logoUrl below.
        desc = map.get("versionDescribe");
        String uf = map.get("updateFlag");
        try {
            // On a parse failure updateFlag keeps its previous value, which is 0 on a fresh
            // object.
            updateFlag = Integer.parseInt(uf);
        } catch (NumberFormatException e) {
        }

        downloadUrl = map.get("downloadUrl");
        logoUrl = map.get("logoUrl");
        if (map.containsKey("weChat")) {
            weChat = map.get("weChat");
        }

        if (map.containsKey("weiboName")) {
            weiboName = map.get("weiboName");
        }

        if (map.containsKey("weiboUrl")) {
            weiboUrl = map.get("weiboUrl");
        }

        if (map.containsKey("phoneNumber")) {
            phoneNumber = map.get("phoneNumber");
        }

        // The server key "verifyCodeLength" is stored under the field name checkCodeLength.
        if (map.containsKey("verifyCodeLength")) {
            checkCodeLength = ProtocolUtils.parseInt(map.get("verifyCodeLength"));
        }

    }

    @Override
    protected void doLocalSave() {
    }

    @Override
    public String toString() {
        return "PublicDataResponse{" + "} " + super.toString();
    }
}
