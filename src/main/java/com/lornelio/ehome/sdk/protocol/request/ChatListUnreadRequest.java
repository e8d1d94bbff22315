/*
 * Asks under CHAT_LIST_UNREAD with the session token and no body; getBodyBytes returns null, so
 * getBuffer sends the header with length 0 followed by the end marker.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.ByteBuffer;

public class ChatListUnreadRequest extends AbstractRequest {

    public ChatListUnreadRequest() {
    }

    @Override
    public byte getExtend() {
        return 0;
    }

    @Override
    public int getCommand() {
        return ServerConfig.CommandType.CHAT_LIST_UNREAD.getIndex();
    }

    @Override
    public String geToken() {
        return UserSession.getInstance().getToken();
    }

    @Override
    public ByteBuffer getBodyBytes() {
        return null;
    }
}
