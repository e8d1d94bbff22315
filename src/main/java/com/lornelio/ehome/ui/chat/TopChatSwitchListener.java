/*
 * Reacts to the action sheet item for a chat row by flipping its local top time between zero and
 * the current time in LastChatDao. Rows of chat type 3 also send setting 200002 to the server and
 * refresh the list only when that reply succeeds; other rows refresh at once.
 */
package com.lornelio.ehome.ui.chat;

import com.lornelio.ehome.model.ChatListItem;
import com.lornelio.ehome.sdk.db.LastChatDao;
import com.lornelio.ehome.widget.dialog.sheet.ActionSheetDialog;

class TopChatSwitchListener implements ActionSheetDialog.OnSheetItemListener {

    final ChatListItem chat;
    final LastChatFragment owner;

    TopChatSwitchListener(LastChatFragment fragment, ChatListItem lastChat) {
        this.owner = fragment;
        this.chat = lastChat;
    }

    // Toggles the pinned state; group chats also report it to the server
    @Override
    public void onItemClick(int index) {
        // A nonzero top time takes this branch: it is cleared to 0 and, for type 3, the value "1"
        // is sent with TopChatOnCallback, while the other branch sends "0" with
        // TopChatOffCallback.
        if (chat.topTime != 0) {
            LastChatDao.setTopTime(chat.chatId, chat.chatType, 0);
            if (chat.chatType == 3) {
                owner.getConfig()
                        .updateGroupSetting(chat.chatId, 200002, "1", 1, new TopChatOnCallback(this));
            } else {
                owner.refreshChatList(false);
            }
        } else {
            LastChatDao.setTopTime(chat.chatId, chat.chatType, System
                    .currentTimeMillis());
            if (chat.chatType == 3) {
                owner.getConfig()
                        .updateGroupSetting(chat.chatId, 200002, "0", 1, new TopChatOffCallback(this));

            } else {
                owner.refreshChatList(false);
            }
        }
    }

}
