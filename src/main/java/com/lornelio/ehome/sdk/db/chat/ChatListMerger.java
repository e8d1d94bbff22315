/*
 * Rebuilds the chatType 1 entries of a chat list from a list of users and stores them through
 * LastChatDao. Items of other types stay in place, entries for users already present are reused
 * with fresh nick and icon, and new users get new items. dispatchPushes hands each push to
 * LastChatDao along with the listener.
 */
package com.lornelio.ehome.sdk.db.chat;

import android.text.TextUtils;

import com.lornelio.ehome.model.ChatListItem;
import com.lornelio.ehome.model.UserInfo;
import com.lornelio.ehome.sdk.db.LastChatDao;
import com.lornelio.ehome.sdk.protocol.push.ChatPush;
import com.lornelio.ehome.ui.chat.LastChatFragment;
import com.lornelio.ehome.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;

public class ChatListMerger {
    public static void mergeChatList(ArrayList<ChatListItem> dest, ArrayList<UserInfo> users) {
        ArrayList<ChatListItem> watch = new ArrayList<ChatListItem>();
        Iterator<ChatListItem> itr = dest.iterator();
        // Pulls every chatType 1 item out of dest into watch; items of other types keep their
        // order.
        while (itr.hasNext()) {
            ChatListItem next = itr.next();
            if (next.chatType == 1) {
                watch.add(next);
                itr.remove();
            }
        }
        Logger.debug("", "watch is " + watch.size());

        // Stored type-1 rows are cleared before the loop saves one per user, so a type-1 item
        // whose uid is not in users leaves both dest and storage.
        LastChatDao.clearLastChatsOfType1();
        ArrayList<ChatListItem> addition = new ArrayList<ChatListItem>();
        for (UserInfo userInfo : users) {
            boolean replaced = false;
            for (int i = 0; i < watch.size(); i++) {
                ChatListItem chatListItem = watch.get(i);
                if (TextUtils.equals(userInfo.uid, chatListItem.chatId)) {
                    chatListItem.modify(userInfo.nick, userInfo.icon);
                    addition.add(chatListItem);
                    LastChatDao.saveLastChatItem(chatListItem);
                    replaced = true;
                    break;
                }
            }
            if (!replaced) {
                // A user with no matching item gets a new chatType 1 item whose first argument is
                // the user's userType.
                ChatListItem chatListItem = new ChatListItem(userInfo.userType, 1, userInfo.uid, userInfo.nick, new String[]{userInfo.icon});
                addition.add(chatListItem);
                LastChatDao.saveLastChatItem(chatListItem);
            }
        }
        // Rebuilt items are appended after the remaining items, in the order of users.
        dest.addAll(addition);
    }

    public static void dispatchPushes(ArrayList<ChatPush> pushes, LastChatFragment.ChatPushListener listener) {
        for (ChatPush push : pushes) {
            LastChatDao.saveIncomingChat(push, listener);
        }
    }
}
