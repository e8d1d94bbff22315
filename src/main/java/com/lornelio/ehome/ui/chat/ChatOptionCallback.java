package com.lornelio.ehome.ui.chat;

import com.lornelio.ehome.app.badge.MainBadgePresenter;
import com.lornelio.ehome.model.ChatListItem;
import com.lornelio.ehome.sdk.db.LastChatDao;
import com.lornelio.ehome.widget.dialog.sheet.ActionSheetDialog;

class ChatOptionCallback implements ActionSheetDialog.OnSheetItemListener {
    final LastChatFragment fragment;
    final ChatListItem item;

    ChatOptionCallback(LastChatFragment fragment, ChatListItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onItemClick(int which) {
        LastChatDao.deleteLastChatItem(item);
        MainBadgePresenter.getInstance().clearChatUnread(item.chatId, item.chatType);
        fragment.refreshChatList(false);
    }
}
