/*
 * Counts chat pushes that arrive after an unread list pull and, once the count reaches the number
 * of unread chats in that response, refreshes the chat list and hands the unread list to the badge
 * presenter.
 */
package com.lornelio.ehome.ui.chat;

import com.lornelio.ehome.app.badge.MainBadgePresenter;
import com.lornelio.ehome.sdk.db.chat.ChatHelper;
import com.lornelio.ehome.sdk.protocol.push.ChatPush;
import com.lornelio.ehome.sdk.protocol.response.PullUnreadListResponse;

class UnreadPushListener implements LastChatFragment.ChatPushListener {
    final LastChatFragment.PullUnreadCallback outer;
    final PullUnreadListResponse response;

    UnreadPushListener(LastChatFragment.PullUnreadCallback outer, PullUnreadListResponse response) {
        this.outer = outer;
        this.response = response;
    }

    @Override
    public void onChatPush(ChatPush push) {
        outer.fragment.position++;
        // The counter lives on the fragment and is tested for equality, so the final steps run on
        // one push only, the one that brings it to the list size.
        if (outer.fragment.position == response.unreadChatList.size()) {
            outer.fragment.refreshChatList(false);
            MainBadgePresenter
                    .getInstance()
                    .addChatMessages(response.unreadChatList);
            // Legacy mode is switched on only when the badge presenter reports no current chat.
            if (MainBadgePresenter.getInstance().getCurrentChat() == null) {
                ChatHelper.legacyMode = true;
            }
        }
    }
}
