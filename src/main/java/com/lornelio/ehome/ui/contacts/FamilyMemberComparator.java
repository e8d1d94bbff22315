/*
 * Sorts family members for FamilyContactsFragment by userType, highest first.
 */
package com.lornelio.ehome.ui.contacts;

import android.text.TextUtils;

import com.lornelio.ehome.model.UserInfo;

import java.util.Comparator;

class FamilyMemberComparator implements Comparator {
    final FamilyContactsFragment fragment;

    FamilyMemberComparator(FamilyContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareMembers((UserInfo) lhs,
                (UserInfo) rhs);
    }

    /**
     * u1 of type 1 and u2 of type 3 give 2, which places u1 after u2. Members of equal type with
     * different uids give 0, and because Collections.sort is stable, they keep their DAO order.
     */
    public int compareMembers(UserInfo u1, UserInfo u2) {
        // 按 userType 降序排列
        if (u2.userType == u1.userType
                && TextUtils.equals(u1.uid, u2.uid))
            return -1;
        else
            return u2.userType - u1.userType;
    }
}
