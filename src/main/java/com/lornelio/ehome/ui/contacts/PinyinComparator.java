/*
 * Orders SortableFriend objects by comparing their fristPingyin fields with compareTo.
 */
package com.lornelio.ehome.ui.contacts;

import com.lornelio.ehome.model.SortableFriend;

import java.util.Comparator;

class PinyinComparator implements Comparator {

    final FriendContactsFragment owner;

    PinyinComparator(FriendContactsFragment owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object object1, Object object2) {
        // The raw Comparator casts both arguments, so any element that is not a SortableFriend
        // throws ClassCastException.
        return comparePinyin((SortableFriend) object1, (SortableFriend) object2);
    }

    public int comparePinyin(SortableFriend object1, SortableFriend object2) {
        return object1.fristPingyin.compareTo(object2.fristPingyin);
    }

}
