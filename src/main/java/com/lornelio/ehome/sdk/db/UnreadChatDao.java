package com.lornelio.ehome.sdk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.TimedRecord;
import com.lornelio.ehome.model.ChatMessage;
import com.lornelio.ehome.sdk.protocol.DatabaseManager;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.util.StringCodec;

import java.util.ArrayList;

public class UnreadChatDao {

    private static DatabaseManager dbManager = DatabaseManager.getInstance();
    private UnreadChatDao() {}

    public static void deleteByChat(String chatId, int chatType) {
        synchronized (DatabaseHelper.lock) {
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            db.execSQL("DELETE FROM chat_record_un_read WHERE chatid=? AND chattype=" + chatType + " AND my_uid=?;",
                    new Object[]{ chatId, UserSession.getInstance().getUid() });
            DatabaseManager.getInstance().closeDatabase();
        }
    }

	public static void insert( String chatid, int chattype, String sendUid, String content, int type,
			long lasttime, int length ){
        synchronized (DatabaseHelper.lock) {
			long messageId = ProtocolUtils.parseLong( ChatRecordStore.getLatestMessageId( chatid, chattype ) );
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
			db.execSQL( "INSERT INTO chat_record_un_read (chatid,chattype,sendUid,content,contenttype," +
					"lasttime,length,messageId,my_uid) VALUES (?,?,?,?,?,?,?,?,?);",
					new Object[]{ chatid, chattype, sendUid, StringCodec.encode(content), type,
							String.valueOf(lasttime), length, String.valueOf(messageId),
							UserSession.getInstance().getUid() } );
			DatabaseManager.getInstance().closeDatabase();
        }
	}
	
	public static void updateSendStatus( int status, long lasttime ){
		synchronized ( DatabaseHelper.lock ) {
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
			db.execSQL("UPDATE chat_record_un_read SET sendstatus=" + status + " WHERE lasttime='" + lasttime + "';" );
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	public static void deleteByLastTime( long lastTime ){
        synchronized (DatabaseHelper.lock) {
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
			db.execSQL("DELETE FROM chat_record_un_read WHERE lasttime='" + lastTime + "';");
			DatabaseManager.getInstance().closeDatabase();
        }
	}
	
	public static ArrayList<ChatMessage> query( ArrayList<ChatMessage> recordList, String chatId, int chatType ,
			long minMessageId, long maxMessageId ) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		if (minMessageId > maxMessageId) {
			long tmp = maxMessageId;
			maxMessageId = minMessageId;
			minMessageId = tmp;
		}
		Cursor cursor = db.rawQuery("SELECT * FROM chat_record_un_read WHERE chatid=? AND chattype=" + chatType +
                " AND " + dbManager.getUidCondition() + " AND (messageId BETWEEN " + minMessageId + " AND " + maxMessageId + ");",
                new String[]{ String.valueOf(chatId) });

		if (cursor.moveToFirst()) {
			do {
				String content = dbManager.getString(cursor, "content");
				int contentType = dbManager.getInt(cursor, "contenttype");
				long lastTime = ProtocolUtils.parseLong(dbManager.getString(cursor, "lasttime"));
				int length = dbManager.getInt(cursor, "length");
				int sendStatus = dbManager.getInt(cursor, "sendstatus");
				String messageId = dbManager.getString(cursor, "messageId");
				recordList.add(new TimedRecord(chatId, chatType, content, contentType, lastTime, length, sendStatus, messageId));
			} while (cursor.moveToNext());
		}
		cursor.close();
		DatabaseManager.getInstance().closeDatabase();
		return recordList;
	}
	
	public static void markAllAsSent() {
        synchronized (DatabaseHelper.lock) {
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            if ( db != null ) {
                db.execSQL("UPDATE chat_record_un_read SET sendstatus=3;");
                DatabaseManager.getInstance().closeDatabase();
            }
        }
	}

}
