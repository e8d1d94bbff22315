package com.lornelio.ehome.sdk.db.chat;

import com.lornelio.ehome.model.ChatMessage;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;

import java.util.Comparator;

final class MessageIdComparator implements Comparator {

    @Override
    public int compare(Object o, Object t1) {
        return compareMessageIds((ChatMessage) o, (ChatMessage) t1);
    }

    public int compareMessageIds(ChatMessage lhs, ChatMessage rhs) {
        // Subtracting and casting to int can overflow and flip the sign when two ids are more than
        // Integer.MAX_VALUE apart, which breaks the sort order.
        return (int) (ProtocolUtils.parseLong(lhs.messageId) - ProtocolUtils.parseLong(rhs.messageId));
    }

}
