/*
 * Combines locally stored chat records with network paging and push storage. loadMessages loads a
 * page of local records, checks that each record's preMessageId links to its neighbour, and
 * returns a ContinueInfo telling the caller whether to fetch from the network, from which id and
 * how many. continueLoad and syncMessages merge unread rows from UnreadChatDao into a list once
 * per type key, tracked in the static loadedFlags until clearFlags resets it. Incoming pushes are
 * stored at once when the sender is cached, otherwise after a profile lookup through
 * UserInfoCallback or ChatSendCallback.
 */
package com.lornelio.ehome.sdk.db.chat;

import android.text.TextUtils;
import android.util.SparseArray;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.ChatMessage;
import com.lornelio.ehome.model.TimedRecord;
import com.lornelio.ehome.sdk.EHomeRequestClient;
import com.lornelio.ehome.sdk.callback.UICallback;
import com.lornelio.ehome.sdk.db.ChatRecordStore;
import com.lornelio.ehome.sdk.db.UnreadChatDao;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;
import com.lornelio.ehome.sdk.protocol.push.ChatPush;
import com.lornelio.ehome.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class ChatHelper {

    /**
     * Keyed by the type argument; once a key is true, the unread query for it is skipped until
     * clearFlags. syncMessages uses key 1, which it shares with loadMessages type 1.
     */
    private static SparseArray<Boolean> loadedFlags = new SparseArray<Boolean>();

    // 为 true 时保存推送消息不带 preMessageId
    public static boolean legacyMode = false;

    // 用以加载历史消息
    public static ContinueInfo loadMessages(String chatId, int chatType, String messageId, int stepBack, int type) {
        // One more than stepBack is requested; the checks below treat size - 1 as the number of
        // records past the first.
        ArrayList<ChatMessage> chatList = ChatRecordStore.loadRecords(chatId, chatType, messageId, stepBack + 1);
        Logger.info("", " 查询到的本地数据长度为 ：" + chatList.size());
        // With zero or one record there is no link to check, so the full stepBack is requested
        // from the network starting at messageId.
        if (chatList.size() <= 1) {
            return new ContinueInfo(RequestStatus.STATUS_NET, stepBack, messageId, chatList).continueLoad(chatId, chatType, messageId, messageId, type);
        } else {
            // True when the store returned a short page, e.g. stepBack 20 with 15 rows gives 14 <
            // 20.
            boolean isTimeout = chatList.size() - 1 < stepBack;
            // Ascending numeric order puts each record's expected predecessor at index i - 1.
            Collections.sort(chatList, new MessageIdComparator());
            for (int i = 0; i < chatList.size(); i++) {
                Logger.debug("ChatHelper", " messageId is " + chatList.get(i).messageId + " , preMessageId is " + chatList.get(i).preMessageId);
            }
            // where counts the links confirmed so far, walking from the newest record down.
            // Example: stepBack 20, 21 rows, two good links, then a break at i = 18 requests 18
            // messages from index 18's id.
            int where = 0;
            for (int i = chatList.size() - 1; i > 0; i--) {
                Logger.info("", "比对条件为 ：preMessageId is " + chatList.get(i).preMessageId + " , messageId is " + chatList.get(i - 1).messageId);
                if (!TextUtils.equals(chatList.get(i).preMessageId, chatList.get(i - 1).messageId)) {
                    return new ContinueInfo(RequestStatus.STATUS_NET, stepBack - where, chatList.get(i).messageId, chatList).continueLoad(chatId, chatType, messageId, chatList.get(i).messageId, type);
                }
                where++;
            }
            // Every link holds but the page was short: the rest is requested from index 1's id,
            // e.g. stepBack 20 with 15 rows requests 20 - 14 = 6.
            if (isTimeout) {
                return new ContinueInfo(RequestStatus.STATUS_NET, stepBack - (chatList.size() - 1), chatList.get(1).messageId, chatList).continueLoad(chatId, chatType, messageId, chatList.get(1).messageId, type);
            }
            // A full, unbroken page needs no network request, so the size is 0 and the id is "0".
            return new ContinueInfo(RequestStatus.STATUS_LOCAL, 0, "0", chatList).continueLoad(chatId, chatType, messageId, chatList.get(0).messageId, type);
        }
    }

    public enum RequestStatus {
        STATUS_NET,
        STATUS_LOCAL
    }

    /**
     * Result of loadMessages: status says whether to fetch, requestSize how many and requestId
     * from where, and chatList holds the local records.
     */
    public static class ContinueInfo {

        public RequestStatus status;
        public int requestSize = 0;
        public String requestId = "0";
        public ArrayList<ChatMessage> chatList;

        public ContinueInfo(RequestStatus status, int requestSize, String requestId, ArrayList<ChatMessage> chatList) {
            this.status = status;
            this.requestSize = requestSize;
            this.requestId = requestId;
            this.chatList = chatList;
            Logger.error(this, "requestId is " + requestId);
        }

        public ContinueInfo continueLoad(String chatId, int chatType, String messageId, String preMessageId, int type) {
            long beginSeq = 0;
            long endSeq = 0;
            // With an empty list both bounds stay 0 and are passed as 0 to the unread query.
            if (chatList.size() > 0) {
                beginSeq = ProtocolUtils.parseLong(messageId);
                endSeq = ProtocolUtils.parseLong(preMessageId);
            }
            if (!loadedFlags.get(type, false)) {
                UnreadChatDao.query(chatList, chatId, chatType, beginSeq, endSeq);
                loadedFlags.put(type, true);
            }
            // Runs on every call, unlike the once-per-type query above.
            removeSendingMessage(chatList, messageId);

            return this;
        }

        @Override
        public String toString() {
            return "ContinueInfo{" +
                    "status=" + status +
                    ", requestSize=" + requestSize +
                    ", requestId='" + requestId + '\'' +
                    ", chatList=" + chatList.size() +
                    '}';
        }
    }

    /**
     * Removes every entry with this id whose sendStatus is 2; the iterator's remove keeps the loop
     * valid while the list shrinks.
     */
    public static void removeSendingMessage(ArrayList<ChatMessage> chatList, String messageId) {
        Iterator<ChatMessage> itr = chatList.iterator();
        while (itr.hasNext()) {
            ChatMessage next = itr.next();
            if (TextUtils.equals(next.messageId, messageId) && next.sendStatus == 2) {
                itr.remove();
            }
        }
    }

    public static void clearFlags() {
        loadedFlags.clear();
    }

    public static void handleChatPush(ChatPush push, UICallback callback) {
        String chatId;
        // Chat type 2 is keyed by the sender's uid; any other type is keyed by the group id.
        if (push.chatType == 2) {
            chatId = push.sendUid;
        } else {
            chatId = push.gid;
        }
        // Only content type 2 is stored as already read.
        int readed = push.contentType == 2 ? 1 : 0;
        // For an unknown sender the record is saved only after the sender's profile is fetched. If
        // that fetch fails, the record is saved and the callback called without the profile.
        if (UserSession.getInstance().getChatUserInfo(push.sendUid) == null) {
            new EHomeRequestClient().getUserBaseInfo(push.sendUid, new UserInfoCallback(chatId, push, readed, callback));
        } else {
            // Pushes are stored with send type 2, the same value UserInfoCallback uses when it
            // stores them.
            ChatMessage msg = !legacyMode ?
                    ChatRecordStore.insertRecordWithPreId(chatId, push.chatType, push.sendUid, push.content, push.contentType, push.sendTime, readed, push.contentTime, 2, push.messageId, push.preMessageId)
                    : ChatRecordStore.insertRecord(chatId, push.chatType, push.sendUid, push.content, push.contentType, push.sendTime, readed, push.contentTime, 2, push.messageId);
            if (callback != null) {
                callback.onChatCallback(push, msg);
            }
        }
    }

    /**
     * Unlike handleChatPush, this path always stores the preMessageId, ignores legacyMode and
     * takes the send type from the caller.
     */
    public static void handlePushForSend(int readed, String chatId, int sendType, ChatPush push) {
        if (UserSession.getInstance().getChatUserInfo(push.sendUid) == null) {
            new EHomeRequestClient().getUserBaseInfo(push.sendUid, new ChatSendCallback(chatId, push, readed, sendType));
        } else {
            ChatRecordStore.insertRecordWithPreId(chatId, push.chatType, push.sendUid, push.content, push.contentType, push.sendTime, readed, push.contentTime, sendType, push.messageId, push.preMessageId);
        }
    }

    public static ArrayList<ChatMessage> syncMessages(ArrayList<ChatMessage> messages, String chatId, int chatType, int stepBack) {
        ChatRecordStore.loadLatestRecords(messages, chatId, chatType, stepBack);
        long beginSeq = 0;
        long endSeq = 0;
        // The bounds come from the first and last ids in the list, and the query below gets each
        // plus one, e.g. ids 100..120 query 101..121.
        if (messages.size() > 0) {
            beginSeq = ProtocolUtils.parseLong(messages.get(0).messageId);
            endSeq = ProtocolUtils.parseLong(messages.get(messages.size() - 1).messageId);
        }
        if (!loadedFlags.get(1, false)) {
            UnreadChatDao.query(messages, chatId, chatType, beginSeq + 1, endSeq + 1);
            loadedFlags.put(1, true);
        }
        return messages;
    }

    public static void clearLocalChat(long time) {
        UnreadChatDao.deleteByLastTime(time);
    }

    public static void saveChatMessage(ChatMessage message) {
        UnreadChatDao.insert(message.chatId, message.chatType, message.uid, message.content, message.contentType, message.time, message.length);
    }

    /**
     * Unread rows are cleared by time before the record is written; isRead is turned into an int
     * by the inverted converter.
     */
    public static void saveChatRecord(TimedRecord chatRecord, long time) {
        UnreadChatDao.deleteByLastTime(time);
        ChatRecordStore.insertRecord(chatRecord.chatId, chatRecord.chatType, chatRecord.uid, chatRecord.content, chatRecord.contentType, chatRecord.time, ServerConfig.InvertedBoolIntConverter.toInt(chatRecord.isRead), chatRecord.length, chatRecord.sendType, chatRecord.messageId);
    }

    public static void updateSendStatus(TimedRecord chatRecord) {
        UnreadChatDao.updateSendStatus(chatRecord.sendStatus, chatRecord.time);
    }

    /**
     * Each push is saved on its own in list order.
     */
    public static void saveChatPushes(ArrayList<ChatPush> pushes) {
        Logger.info("", "请求回来聊天记录有多少条 ： " + pushes.size());
        for (ChatPush push : pushes) {
            ChatRecordStore.saveChatPush(push);
        }
    }
}
