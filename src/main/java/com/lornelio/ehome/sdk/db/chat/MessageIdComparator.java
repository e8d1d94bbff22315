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
        // Ids are compared as longs, so two ids more than Integer.MAX_VALUE apart keep their sort order.
        return Long.compare(ProtocolUtils.parseLong(lhs.messageId), ProtocolUtils.parseLong(rhs.messageId));
    }

}
