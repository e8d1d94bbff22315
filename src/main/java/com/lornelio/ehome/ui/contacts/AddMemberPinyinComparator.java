/*
 * Orders SortableFriend entries by their fristPingyin strings with String.compareTo, which
 * compares UTF-16 code units and is case-sensitive.
 */
package com.lornelio.ehome.ui.contacts;

import com.lornelio.ehome.model.SortableFriend;

import java.util.Comparator;

class AddMemberPinyinComparator implements Comparator {
    final AddMemberFromFriendActivity activity;

    AddMemberPinyinComparator(AddMemberFromFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByPinyin((SortableFriend) lhs,
                (SortableFriend) rhs);
    }

    public int compareByPinyin(SortableFriend u1, SortableFriend u2) {
        // Throws NullPointerException when either fristPingyin is null.
        return u1.fristPingyin.compareTo(u2.fristPingyin);
    }
}
