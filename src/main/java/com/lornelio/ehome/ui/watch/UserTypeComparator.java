/*
 * Orders SelectableUser entries by ascending userType; WatchChangeUserFragment uses it to sort its
 * list.
 */
package com.lornelio.ehome.ui.watch;

import com.lornelio.ehome.model.SelectableUser;

import java.util.Comparator;

class UserTypeComparator implements Comparator<SelectableUser> {

	final WatchChangeUserFragment fragment;

	UserTypeComparator(WatchChangeUserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int compare(SelectableUser lhs, SelectableUser rhs) {
		return compareUserType(lhs, rhs);
	}

	public int compareUserType(SelectableUser lhs, SelectableUser rhs) {
		// For example, userType 2 against 3 yields -1, so the type-2 user comes first.
		return lhs.userType - rhs.userType;
	}

}
