/*
 * Sends every click on the attached view to XListView.handleClick, whichever view it was.
 */
package com.lornelio.ehome.widget;

import android.view.View;

class XListClickListener implements View.OnClickListener {

	final XListView owner;

	XListClickListener(XListView listView) {
		this.owner = listView;
	}

	public void onClick(View view) {
		this.owner.handleClick();
	}
}
