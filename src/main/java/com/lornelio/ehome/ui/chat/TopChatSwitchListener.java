package com.lornelio.ehome.ui.chat;

import com.lornelio.ehome.data.entity.LastChat;
import com.lornelio.ehome.sdk.db.LastChatDao;
import com.lornelio.ehome.widget.dialog.custom.ActionSheetDialog;

class TopChatSwitchListener implements ActionSheetDialog.OnSheetItemClickListener {

    final LastChat chat;
    final LastChatFragment owner;

    TopChatSwitchListener(LastChatFragment fragment, LastChat lastChat) {
        this.owner = fragment;
        this.chat = lastChat;
    }

    // Toggles the pinned state; group chats also report it to the server
    @Override
    public void onSwitchChanged(int index) {
        // A nonzero topTime means the chat is pinned, so this branch unpins it locally by writing
        // 0.
        if (chat.topTime != 0) {
            LastChatDao.setTopTime(chat.chatId, chat.chatType, 0);
            // Chat type 3 is a group chat; only groups send the pin change to the server, and the
            // list refreshes from the callback.
            if (chat.chatType == 3) {
                owner.getConfig()
                        .updateGroupSetting(chat.chatId, 200002, "1", 1, new TopChatOnCallback(this));
            } else {
                LastChatFragment.refreshChatListOf(owner, false);
            }
        } else {
            // Pinning stores the current time, so later pins carry a larger topTime than earlier
            // ones.
            LastChatDao.setTopTime(chat.chatId, chat.chatType, System
                    .currentTimeMillis());
            if (chat.chatType == 3) {
                owner.getConfig()
                        .updateGroupSetting(chat.chatId, 200002, "0", 1, new TopChatOffCallback(this));

            } else {
                LastChatFragment.refreshChatListOf(owner, false);
            }
        }
    }

}
