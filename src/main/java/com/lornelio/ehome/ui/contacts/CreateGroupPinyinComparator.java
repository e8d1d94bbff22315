/*
 * Sorts SortableFriend entries for CreateGroupActivity by comparing their fristPingyin strings
 * with String.compareTo.
 */
package com.lornelio.ehome.ui.contacts;

import com.lornelio.ehome.model.SortableFriend;

import java.util.Comparator;

class CreateGroupPinyinComparator implements Comparator {
    final CreateGroupActivity activity;

    CreateGroupPinyinComparator(CreateGroupActivity activity) {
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
