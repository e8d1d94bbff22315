/*
 * Scrolls the friend list of AddMemberFromFriendActivity to follow a letter from the index bar;
 * only letter changes act, and selecting a letter does nothing.
 */
package com.lornelio.ehome.ui.contacts;

import com.lornelio.ehome.widget.IndexBar;

class AddMemberIndexBarListener implements IndexBar.OnLetterListener {

    final AddMemberFromFriendActivity activity;


    AddMemberIndexBarListener(final AddMemberFromFriendActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onLetterSelected(char letter) {

    }

    /**
     * The first pass looks for an exact header match, and the second takes the first header in
     * list order whose sortKey is greater; otherwise the last row is selected. With headers A, C
     * and F and the letter D, the first pass finds nothing and the second selects F.
     */
    @Override
    public void onLetterChanged(char letter) {

        // 定位到某一个索引
        for (int i = 0; i < activity.friends.size(); i++) {
            if (activity.friends.get(i).isHead && activity.friends.get(i).sortKey == letter) {
                activity.friendList.setSelection(i);
                return;
            }
        }

        // 定位到后面最近的索引
        for (int i = 0; i < activity.friends.size(); i++) {
            if (activity.friends.get(i).isHead && activity.friends.get(i).sortKey > letter) {
                activity.friendList.setSelection(i);
                return;
            }
        }

        // 如果都没找到..定位到尾部
        activity.friendList.setSelection(activity.friends.size() - 1);
    }


}
