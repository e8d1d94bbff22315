/*
 * Handles the group-detail reply requested when a group's icon changes. It encodes the returned
 * icon URLs and writes them into the signed-in user's lastchat row for the chat, holding the
 * shared database lock. It then calls the UI callback, if one was given, with a null argument.
 * Failures are ignored, so the stored icon stays as it was.
 */
package com.lornelio.ehome.sdk.db;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.callback.UICallback;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.GroupDetailResponse;
import com.lornelio.ehome.util.StringCodec;

final class GroupIconCallback extends EventCallback {
    final String chatId;
    final int chatType;
    final UICallback callback;

    GroupIconCallback(String chatId, int chatType, UICallback callback) {
        this.chatId = chatId;
        this.chatType = chatType;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int requestId, AbstractResponse response) {
        GroupDetailResponse res = (GroupDetailResponse) response;
        // Parses the reply before its icon URLs are read through the cast reference, which is the
        // same object.
        response.parseEverySelf();
        synchronized (DatabaseHelper.lock) {
            // chatType is an int, so it is put into the SQL text directly while chatId and the uid
            // are bound as parameters.
            LastChatDao.dbHelper.openDatabase().execSQL("UPDATE lastchat SET icon=?"
                    + " WHERE chatid=? AND chattype=" + chatType + " AND my_uid=?;",
                    new Object[] { StringCodec.encode(res.getIconUrls()), chatId,
                            UserSession.getInstance().getUid() });
            LastChatDao.dbHelper.closeDatabase();
        }
        if (callback != null) {
            callback.onGroupIconCallback(null);
        }
    }

    @Override
    public void onFailed(int requestId, int errorId, AbstractResponse response) {

    }
}
