/*
 * Builds the MANAGE_FAMILY_RELATION request, which carries a family id, family code, applying user
 * id, manage type and phone-number flag as five text name/value pairs. getBodyBytes encodes every
 * key and value with the inherited head's encoding, sizes a single buffer, and writes the pairs in
 * the order familyId, familyCode, applyUserid, manageType, isPhoneNumber. Four of the pairs are
 * written inline, and familyCode goes through the inherited put helper. The session token is read
 * from UserSession.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.ByteBuffer;

public class ManageFamilyRelationRequest extends AbstractRequest {
    private String familyId;
    private String familyCode;
    private String applyUserId;
    private int manageType;
    private int isPhoneNumber;

    public ManageFamilyRelationRequest(String familyId,
                                       String familyCode,
                                       String applyUserId,
                                       int manageType,
                                       int isPhoneNumber) {
        this.familyId = familyId;
        this.familyCode = familyCode;
        this.applyUserId = applyUserId;
        this.manageType = manageType;
        this.isPhoneNumber = isPhoneNumber;
    }

    @Override
    public ByteBuffer getBodyBytes() {
        byte[] familyIdName = ProtocolUtils.encodeText("familyId", head.encode);
        byte[] familyIdValue = ProtocolUtils.encodeText(familyId, head.encode);
        byte[] familyCodeName = ProtocolUtils.encodeText("familyCode", head.encode);
        byte[] familyCodeValue = ProtocolUtils.encodeText(familyCode, head.encode);
        // The key sent is "applyUserid" with a lower-case i. A null applyUserId becomes the text
        // "null" through the concatenation.
        byte[] applyUserIdName = ProtocolUtils.encodeText("applyUserid", head.encode);
        byte[] applyUseridValue = ProtocolUtils.encodeText("" + applyUserId, head.encode);
        byte[] manageTypeName = ProtocolUtils.encodeText("manageType", head.encode);
        byte[] manageTypeValue = ProtocolUtils.encodeText("" + manageType, head.encode);
        byte[] isPhoneNumberName = ProtocolUtils.encodeText("isPhoneNumber", head.encode);
        byte[] isPhoneNumberValue = ProtocolUtils.encodeText("" + isPhoneNumber, head.encode);

        // Capacity is 256 bytes plus every encoded array; the eight inline length prefixes take 32
        // of those 256 bytes. For example, a familyId of "12" in an encoding with one byte per
        // character needs 4 + 8 + 4 + 2 = 18 bytes for its pair.
        ByteBuffer body = ByteBuffer.allocate(256 + familyIdName.length + familyIdValue.length
                + familyCodeName.length + familyCodeValue.length
                + applyUserIdName.length + applyUseridValue.length
                + isPhoneNumberName.length + isPhoneNumberValue.length
                + manageTypeName.length + manageTypeValue.length);
        // Each inline pair is a 4-byte big-endian length (ByteBuffer's default order) followed by
        // the bytes, first for the name and then for the value, so the texts themselves carry no
        // terminator.
        body.putInt(familyIdName.length);
        body.put(familyIdName);
        body.putInt(familyIdValue.length);
        body.put(familyIdValue);

        put(body, familyCodeName, familyCodeValue);
        body.putInt(applyUserIdName.length);
        body.put(applyUserIdName);
        body.putInt(applyUseridValue.length);
        body.put(applyUseridValue);

        body.putInt(manageTypeName.length);
        body.put(manageTypeName);
        body.putInt(manageTypeValue.length);
        body.put(manageTypeValue);

        body.putInt(isPhoneNumberName.length);
        body.put(isPhoneNumberName);
        body.putInt(isPhoneNumberValue.length);
        body.put(isPhoneNumberValue);

        // flip limits the returned buffer to exactly the pairs written above, starting at position
        // 0.
        body.flip();
        return body;
    }

    @Override
    public byte getExtend() {
        return 0;
    }

    @Override
    public int getCommand() {
        return ServerConfig.CommandType.MANAGE_FAMILY_RELATION.getIndex();
    }

    @Override
    public String geToken() {
        return UserSession.getInstance().getToken();
    }

    @Override
    public String toString() {
        return "ManageFamilyRelationRequest{" +
                "familyId='" + familyId + '\'' +
                ", familyCode='" + familyCode + '\'' +
                ", applyUserId='" + applyUserId + '\'' +
                ", manageType=" + manageType +
                ", isPhoneNumber=" + isPhoneNumber +
                "} " + super.toString();
    }
}
