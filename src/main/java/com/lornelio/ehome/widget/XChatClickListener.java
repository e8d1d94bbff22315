/*
 * Sends every click on the attached view to XChatListView.handleClick, whichever view it was.
 */
package com.lornelio.ehome.widget;

import android.view.View;

class XChatClickListener implements View.OnClickListener {

	final XChatListView owner;

	XChatClickListener(XChatListView listView) {
		this.owner = listView;
	}

	public void onClick(View view) {
		this.owner.handleClick();
	}
}
