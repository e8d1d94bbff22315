/*
 * Uploads contact data as a single text pair. The constructor stores one string, getBodyBytes
 * encodes it under the key "contactsData" into a flipped ByteBuffer, and the overrides give the
 * UPLOAD_ADDRESS command index, a zero extend byte and the session token.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class UploadContactsRequest extends AbstractRequest {

    private String contactsData;

    public UploadContactsRequest(String contactsData) {
        this.contactsData = contactsData;
    }

    @Override
    public ByteBuffer getBodyBytes() {
        byte[] contactsDataKey = ProtocolUtils.encodeText("contactsData", head.encode);
        // "" + turns a null contactsData into the text "null". The whole payload is one value, so
        // its encoded size alone sets how large the body grows.
        byte[] contactsDataValue = ProtocolUtils.encodeText("" + contactsData, head.encode);

        // One pad covers the single pair.
        int length =childLengthPadd * 1 + contactsDataKey.length + contactsDataValue.length;
        ByteBuffer buffer = ByteBuffer.allocate(length);
        put(buffer,contactsDataKey,contactsDataValue);
        ((Buffer) buffer).flip();
        return buffer;
    }

    @Override
    public byte getExtend() {
        return 0;
    }

    @Override
    public int getCommand() {
        return ServerConfig.CommandType.UPLOAD_ADDRESS.getIndex();
    }

    @Override
    public String geToken() {
        return UserSession.getInstance().getToken();
    }
    @Override
    public String toString() {
        return "UploadContactsRequest{" +
                "contactsData='" + contactsData + '\'' +
                "} " + super.toString();
    }
}
