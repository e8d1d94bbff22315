/*
 * Callbacks that SimpleHandlerAdapter overrides, for a handled chat message, a last-chat save
 * result and a group icon update.
 */
package com.lornelio.ehome.sdk.callback;

import com.lornelio.ehome.model.ChatMessage;
import com.lornelio.ehome.sdk.protocol.push.ChatPush;
import com.lornelio.ehome.sdk.protocol.push.GroupInfoPush;

public interface UICallback {
    void onChatCallback(ChatPush request, ChatMessage chat);

    void onLastChatCallback(ChatPush push, boolean isSave);

    void onGroupIconCallback(GroupInfoPush push);
}
