package com.lornelio.ehome.ui.chat;

import com.lornelio.ehome.model.ChatMessage;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;

import java.util.Comparator;

/**
 * 消息排序： messageId 和时间都要比较
 */
class MessageTimeComparator implements Comparator {

    final ChatFragment owner;

    MessageTimeComparator(ChatFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareMessage((ChatMessage) lhs,(ChatMessage) rhs);
    }

    public int compareMessage(ChatMessage lhs, ChatMessage rhs) {
        int ret = Long.compare(ProtocolUtils.parseLong(lhs.messageId), ProtocolUtils.parseLong(rhs.messageId));
        if (ret == 0) {
            ret = Long.compare(lhs.time, rhs.time);
        }
        return ret;
    }
}
