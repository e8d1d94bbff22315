/*
 * Turns a tap on a friend row in AddMemberFromFriendActivity into a ChatOpenEvent on the default
 * EventBus, carrying that friend's phone and nick, and then closes the page.
 */
package com.lornelio.ehome.ui.contacts;

import android.view.View;
import android.widget.AdapterView;

import com.lornelio.ehome.model.SortableFriend;
import com.lornelio.ehome.ui.model.ChatOpenEvent;

import de.greenrobot.event.EventBus;

class AddMemberClickListener implements AdapterView.OnItemClickListener {
	final AddMemberFromFriendActivity activity;

	AddMemberClickListener(AddMemberFromFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped position is used directly as an index into activity.friends, so the rows must
		// follow that list's order.
		EventBus.getDefault().post(
				new ChatOpenEvent(((SortableFriend) activity.friends.get(position)).phone,
						((SortableFriend) activity.friends.get(position)).nick));
		activity.finishPage();
	}
}
