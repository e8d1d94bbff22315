/*
 * Stores and reads per-user chat history in the chatRecord table, keyed by chat id and chat type.
 * Each method opens the database through DatabaseManager and closes it before returning.
 * deleteChatRecords, both inserts, markAsRead and the two id lookups do this inside
 * DatabaseHelper.lock. Rows are chained by preMessageId: insertRecord asks getLatestMessageId for
 * the newest id before inserting, and loadRecords uses the same lookup to page backwards from a
 * given message. saveChatPush maps an incoming push onto a chat id, send type and read flag before
 * handing it to ChatHelper.
 */
package com.lornelio.ehome.sdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.ChatMessage;
import com.lornelio.ehome.sdk.db.chat.ChatHelper;
import com.lornelio.ehome.sdk.protocol.DatabaseManager;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;
import com.lornelio.ehome.sdk.protocol.push.ChatPush;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.util.StringCodec;

import java.util.ArrayList;

/**
 * 聊天记录存取
 */

public class ChatRecordStore {

    /**
     * Shared DatabaseManager used for the uid filter and the typed column reads; open and close
     * still go through getInstance().
     */
    private static DatabaseManager protocolDb = DatabaseManager.getInstance();

    /**
     * A private constructor limits the class to its static methods.
     */
    private ChatRecordStore() {

    }

    /**
     * 删除所有聊天记录
     */
    public static void deleteChatRecords(String chatid, int chattype) {
        synchronized (DatabaseHelper.lock) {
            SQLiteDatabase database = DatabaseManager.getInstance()
                    .openDatabase();
            StringBuilder delete = new StringBuilder();
            // chattype is an int and is concatenated into the SQL, while chatid and the current
            // uid are bound; String.valueOf turns a null chatid into the text "null".
            delete.append("DELETE FROM chatRecord WHERE chatid=?")
                    .append(" AND chattype=").append(chattype)
                    .append(" AND my_uid=?;");

            database.execSQL(delete.toString(), new Object[]{String.valueOf(chatid),
                    String.valueOf(UserSession.getInstance().getUid())});
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * 插入新纪录
     *
     * @return 插入的消息, 失败时为 null
     */
    public static ChatMessage insertRecord(String chatid, int chattype, String senduid,
                                           String content, int contentType, long lasttime, int isread,
                                           int length, int sendtype, String messageId) {
        ChatMessage msg = null;
        synchronized (DatabaseHelper.lock) {
            SQLiteDatabase database = DatabaseManager.getInstance()
                    .openDatabase();
            // "0" is the link for messages without an id. Otherwise the chat's previous newest id
            // becomes the link: inserting id 6 after 5 stores preMessageId 5, and the first
            // message of a chat gets "0".
            String preId = "0";
            if (!TextUtils.isEmpty(messageId)) {
                // This must run before the insert below, or the lookup could return the new row's
                // own id. It synchronizes on the same lock, and because Java monitors are
                // reentrant the nested call does not block.
                preId = getLatestMessageId(chatid, chattype);
            }

            ContentValues prValues = new ContentValues();
            prValues.put("chatid", chatid);
            prValues.put("chattype", chattype);
            prValues.put("sendUid", senduid);
            // The row stores encoded content, while the returned ChatMessage keeps the caller's
            // plain content.
            prValues.put("content", StringCodec.encode(content));
            prValues.put("contenttype", contentType);
            prValues.put("lasttime", lasttime);
            prValues.put("isreaded", isread);
            prValues.put("length", length);
            prValues.put("sendtype", sendtype);
            prValues.put("messageId", messageId);
            prValues.put("preMessageId", preId);
            // Every row is stamped with the signed-in user's uid, so queries can scope rows to one
            // account.
            prValues.put("my_uid", UserSession.getInstance().getUid());

            // SQLiteDatabase.insert returns -1 on failure, in which case msg stays null.
            if (database.insert("chatRecord", null, prValues) >= 0) {
                msg = new ChatMessage(chatid, chattype, senduid, content,
                        contentType, lasttime,
                        ServerConfig.InvertedBoolIntConverter.toBoolean(isread),
                        length, sendtype, 2, messageId, preId);
            }
            DatabaseManager.getInstance().closeDatabase();

            return msg;
        }
    }

    /**
     * Same as insertRecord, but the caller's preId is stored as given instead of being looked up,
     * so a message can be linked to any predecessor; it also returns null when the insert fails.
     */
    public static ChatMessage insertRecordWithPreId(String chatid, int chattype, String senduid,
                                                    String content, int contentType, long lasttime,
                                                    int isread, int length, int sendtype,
                                                    String messageId, String preId) {
        ChatMessage msg = null;
        synchronized (DatabaseHelper.lock) {
            SQLiteDatabase database = DatabaseManager.getInstance()
                    .openDatabase();

            ContentValues prValues = new ContentValues();
            prValues.put("chatid", chatid);
            prValues.put("chattype", chattype);
            prValues.put("sendUid", senduid);
            prValues.put("content", StringCodec.encode(content));
            prValues.put("contenttype", contentType);
            prValues.put("lasttime", lasttime);
            prValues.put("isreaded", isread);
            prValues.put("length", length);
            prValues.put("sendtype", sendtype);
            prValues.put("messageId", messageId);
            prValues.put("preMessageId", preId);
            prValues.put("my_uid", UserSession.getInstance().getUid());

            if (database.insert("chatRecord", null, prValues) >= 0) {
                msg = new ChatMessage(chatid, chattype, senduid, content,
                        contentType, lasttime,
                        ServerConfig.InvertedBoolIntConverter.toBoolean(isread),
                        length, sendtype, 2, messageId, preId);
            }
            DatabaseManager.getInstance().closeDatabase();

            return msg;
        }
    }


    /**
     * 根据唯一标识符将消息置为已读
     */
    public static void markAsRead(String uniqueMsgId) {
        synchronized (DatabaseHelper.lock) {
            SQLiteDatabase database = DatabaseManager.getInstance()
                    .openDatabase();
            ContentValues values = new ContentValues();
            // The column uses 0 for read, the same value saveChatPush assigns to a new push with a
            // non-zero status. Every row of this user with that messageId is updated, whatever its
            // chat.
            values.put("isreaded", 0);

            database.update(
                    "chatRecord",
                    values,
                    "messageId=? AND my_uid=?",
                    new String[]{String.valueOf(uniqueMsgId),
                            String.valueOf(UserSession.getInstance().getUid())});
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Returns the messageId of the newest row of this chat for the current user, ordered by
     * messageId descending, or "0" when the chat has no rows.
     */
    public static String getLatestMessageId(String chatid, int chattype) {
        String latestId = "0";
        synchronized (DatabaseHelper.lock) {
            SQLiteDatabase database = DatabaseManager.getInstance()
                    .openDatabase();
            StringBuilder query = new StringBuilder();
            query.append("SELECT * FROM chatRecord WHERE chatid=?")
                    .append(" AND chattype=").append(chattype)
                    .append(" AND ").append(protocolDb.getUidCondition())
                    .append(" ORDER BY messageId DESC LIMIT 1;");
            Cursor cursor = database.rawQuery(query.toString(),
                    new String[]{String.valueOf(chatid)});
            if (cursor.moveToFirst()) {
                latestId = protocolDb.getString(cursor, "messageId");
            }
            cursor.close();
            DatabaseManager.getInstance().closeDatabase();
        }
        return latestId;
    }

    /**
     * 最新一条 preMessageId 不为 0 的消息id
     */
    public static String getLastLinkedMessageId(String chatid, int chattype) {
        // Like getLatestMessageId, but rows whose preMessageId is '0' are skipped, such as
        // messages inserted without an id or as the first of their chat; returns "0" when none
        // match.
        String latestId = "0";
        synchronized (DatabaseHelper.lock) {
            SQLiteDatabase database = DatabaseManager.getInstance()
                    .openDatabase();
            StringBuilder query = new StringBuilder();
            query.append("SELECT * FROM chatRecord WHERE chatid=?")
                    .append(" AND chattype=").append(chattype)
                    .append(" AND ").append(protocolDb.getUidCondition())
                    .append(" AND preMessageId!='0'")
                    .append(" ORDER BY messageId DESC LIMIT 1;");
            Cursor cursor = database.rawQuery(query.toString(),
                    new String[]{String.valueOf(chatid)});
            if (cursor.moveToFirst()) {
                latestId = protocolDb.getString(cursor, "messageId");
            }
            cursor.close();
            DatabaseManager.getInstance().closeDatabase();
        }
        return latestId;
    }

    /**
     * 查询消聊天记录
     *
     * @param messageId 从该索引往后的记录
     * @param length    消息数量
     * @return 消息记录集合
     */
    public static ArrayList<ChatMessage> loadRecords(String chatid, int chattype,
                                                     String messageId, int length) {
        // Returns up to length rows, newest first, starting at messageId and moving to older ones;
        // unlike the lookups, this method does not take DatabaseHelper.lock.
        ArrayList<ChatMessage> records = new ArrayList<ChatMessage>();
        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
        String latestId = getLatestMessageId(chatid, chattype);
        Logger.info("", "当前id为 ：" + messageId + ", 最新id为 ：" + latestId);
        // 找到latestId 和 messageId 之间有多少条数据
        int offset = 0;
        StringBuilder countQuery = new StringBuilder();
        countQuery.append("SELECT * FROM chatRecord WHERE chatid=?")
                .append(" AND chattype=").append(chattype)
                .append(" AND ").append(protocolDb.getUidCondition())
                .append(" AND messageId BETWEEN ? AND ?;");
        Cursor countCursor = database.rawQuery(countQuery.toString(),
                new String[]{String.valueOf(chatid), String.valueOf(messageId),
                        String.valueOf(latestId)});
        if (countCursor.moveToFirst()) {
            // Rows between messageId and the newest id, both inclusive, minus one gives the number
            // of newer rows to skip. For ids 1 to 10 and messageId 7, rows 7 to 10 match, offset
            // is 3, and the page starts at 7. With no match, for example a messageId above the
            // newest, offset stays 0 and the newest page is returned.
            offset = countCursor.getCount() - 1;
        }
        Logger.info("", " offset is : " + offset);
        countCursor.close();

        // length goes straight into LIMIT: 0 returns no rows, and a negative value gives SQLite no
        // upper bound.
        StringBuilder query = new StringBuilder();
        query.append("SELECT * FROM chatRecord WHERE chatid=?")
                .append(" AND chattype=").append(chattype).append(" AND ")
                .append(protocolDb.getUidCondition())
                .append(" ORDER BY messageId DESC LIMIT ").append(length)
                .append(" OFFSET ").append(offset).append(";");

        Cursor cursor = database.rawQuery(query.toString(),
                new String[]{String.valueOf(chatid)});

        if (cursor.moveToFirst()) {
            do {
                String sendUid = protocolDb.getString(cursor, "sendUid");
                String content = protocolDb.getString(cursor, "content");
                int contentType = protocolDb.getInt(cursor, "contenttype");
                // lasttime is fetched as text and converted by ProtocolUtils.parseLong.
                long lasttime = ProtocolUtils.parseLong(protocolDb.getString(cursor, "lasttime"));
                int isReaded = protocolDb.getInt(cursor, "isreaded");
                int lengthRecord = protocolDb.getInt(cursor, "length");
                int sendType = protocolDb.getInt(cursor, "sendtype");
                String rMessageId = protocolDb.getString(cursor, "messageId");
                String rPreMessageId = protocolDb.getString(cursor, "preMessageId");
                records.add(new ChatMessage(chatid, chattype, sendUid, content,
                        contentType, lasttime,
                        ServerConfig.InvertedBoolIntConverter.toBoolean(isReaded), lengthRecord,
                        sendType, 2, rMessageId, rPreMessageId));
            } while (cursor.moveToNext());
        }

        cursor.close();
        DatabaseManager.getInstance().closeDatabase();

        return records;
    }

    /**
     * 加载最新的若干条记录
     *
     * @return 加载的记录条数
     */
    public static int loadLatestRecords(ArrayList<ChatMessage> records,
                                        String chatid, int chattype, int length) {
        // The caller's list is emptied first, so afterwards it holds only this query's rows,
        // newest first.
        records.clear();

        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
        StringBuilder query = new StringBuilder();
        query.append("SELECT * FROM chatRecord WHERE chatid=?")
                .append(" AND chattype=").append(chattype).append(" AND ")
                .append(protocolDb.getUidCondition())
                .append(" ORDER BY messageId DESC LIMIT ").append(length)
                .append(";");
        Cursor cursor = database.rawQuery(query.toString(),
                new String[]{String.valueOf(chatid)});

        if (cursor.moveToFirst()) {
            do {
                String sendUid = protocolDb.getString(cursor, "sendUid");
                String content = protocolDb.getString(cursor, "content");
                int contentType = protocolDb.getInt(cursor, "contenttype");
                long lasttime = ProtocolUtils.parseLong(protocolDb.getString(cursor, "lasttime"));
                int isReaded = protocolDb.getInt(cursor, "isreaded");
                int lengthRecord = protocolDb.getInt(cursor, "length");
                int sendType = protocolDb.getInt(cursor, "sendtype");
                String messageId = protocolDb.getString(cursor, "messageId");
                String preMessageId = protocolDb.getString(cursor, "preMessageId");
                records.add(new ChatMessage(chatid, chattype, sendUid, content,
                        contentType, lasttime,
                        ServerConfig.InvertedBoolIntConverter.toBoolean(isReaded), lengthRecord,
                        sendType, 2, messageId, preMessageId));
            } while (cursor.moveToNext());
        }
        // Every cursor row is appended above, so this count equals the number added; it is 0 for
        // an empty chat.
        int recordNum = cursor.getCount();
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();

        return recordNum;
    }

    /**
     * 根据push的线索存储到数据库
     *
     * @param push chatPush对像
     */
    public static void saveChatPush(ChatPush push) {
        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
        int sendtype;
        // TextUtils.equals accepts nulls. sendtype 1 marks the user's own message synced back to
        // this device, and 2 marks a received one.
        if (TextUtils.equals(push.sendUid, UserSession.getInstance().getUid())) {
            // 同步自己发送的内容
            sendtype = 1;
        } else {
            // 同步接收的内容
            sendtype = 2;
        }

        // chatId 可能是发给自己的可能是发送给群
        String chatId;
        // A chatType 2 chat is keyed by the other party: a message the user sent goes under
        // receiveUid, and a received one under sendUid. For example, when A sends to B, A's side
        // files it under B. Every other chat type uses the group id gid.
        if (push.chatType == 2) {
            if (sendtype == 1) {
                chatId = push.receiveUid;
            } else { // 收到的消息是别人发给自己的,则对方的id为chatid
                chatId = push.sendUid;
            }
        } else {
            chatId = push.gid;
        }

        // 是否已经存在该记录
        StringBuilder query = new StringBuilder();
        // Looks for an existing row with this messageId in the same chat and account.
        query.append("SELECT * FROM chatRecord WHERE ")
                .append("chattype=")
                .append(push.chatType).append(" AND chatid=?")
                .append(" AND messageId=?")
                .append(" AND ").append(protocolDb.getUidCondition()).append(" ;");

        // 是否已读
        int isReaded = 1;

        Cursor cursor = database.rawQuery(query.toString(),
                new String[]{String.valueOf(chatId), String.valueOf(push.messageId)});
        if (cursor.moveToFirst()) {
            // The existing row's read flag is carried forward, and the row is deleted before
            // handlePushForSend runs.
            isReaded = protocolDb.getInt(cursor, "isreaded");
            // 如果存在则删除该条
            StringBuilder delete = new StringBuilder();
            delete.append(" chattype=")
                    .append(push.chatType).append(" AND chatid=?")
                    .append(" AND messageId=?")
                    .append(" AND ").append(protocolDb.getUidCondition());
            database.delete("chatRecord", delete.toString(),
                    new String[]{String.valueOf(chatId), String.valueOf(push.messageId)});
        } else {
            // 说明不存在, status 不为0时置为已读
            if (push.status != 0) {
                // A message not yet stored whose push status is non-zero starts as read.
                isReaded = 0;
            }
        }

        // Receives the resolved read flag, chat id and send type; the cursor stays open during
        // this call and is closed only afterwards.
        ChatHelper.handlePushForSend(isReaded, chatId, sendtype, push);

        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
    }

}
