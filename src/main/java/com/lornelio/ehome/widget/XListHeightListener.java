/*
 * Copies the owner's contentView height into contentHeight on the first global layout, then
 * removes itself so this runs once.
 */
package com.lornelio.ehome.widget;

import android.view.ViewTreeObserver;

class XListHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final XListView owner;

	XListHeightListener(XListView listView) {
		this.owner = listView;
	}

	public void onGlobalLayout() {
		this.owner.contentHeight = this.owner.contentView.getHeight();
		this.owner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
