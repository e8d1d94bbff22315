/*
 * Reloads the watch list and the guide overlay on the local map when either of two pushes arrives.
 * A connected push first hides the three panels, and its work runs inside a try, so an exception
 * is only printed. Both handlers call the adapter's default and then return false.
 */
package com.lornelio.ehome.ui.local;

import android.view.View;

import com.lornelio.ehome.sdk.callback.PushHandlerAdapter;
import com.lornelio.ehome.sdk.protocol.push.ConnectedPush;
import com.lornelio.ehome.sdk.protocol.push.LocalWatchListPush;
import com.lornelio.ehome.util.Logger;

class LocalPushHandler extends PushHandlerAdapter {

	final LocalMapFragment owner;

	LocalPushHandler(LocalMapFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public boolean onConnectedPushHandler(ConnectedPush push) {
		super.onConnectedPushHandler(push);
		try {
			owner.functionPanel.setVisibility(View.GONE);
			owner.localPanel.setVisibility(View.GONE);
			owner.trackPanel.setVisibility(View.GONE);
			owner.requestLocalList();
			owner.updateGuideVisibility();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean onLocalWatchListPushHandler(LocalWatchListPush push) {
		super.onLocalWatchListPushHandler(push);
		Logger.info(this, "onLocalWatchListPushHandler requestLocalList");
		owner.requestLocalList();
		owner.updateGuideVisibility();
		return false;
	}

}
