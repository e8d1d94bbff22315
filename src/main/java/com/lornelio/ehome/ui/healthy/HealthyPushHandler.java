/*
 * Reacts to two server pushes for the health screen. A health update reloads the shown member's
 * data. A health-list push reloads the member list and shows the no-device layout only when the
 * stored list is empty. Both first pass the push to the base adapter and skip the fragment once it
 * is detached.
 */
package com.lornelio.ehome.ui.healthy;

import android.view.View;

import com.lornelio.ehome.sdk.callback.PushHandlerAdapter;
import com.lornelio.ehome.sdk.db.HealthListDao;
import com.lornelio.ehome.sdk.protocol.push.HealthListPush;
import com.lornelio.ehome.sdk.protocol.push.UpdateHeathyPush;
import com.lornelio.ehome.util.Logger;

class HealthyPushHandler extends PushHandlerAdapter
{

	final HealthMainFragment fragment;

	HealthyPushHandler(HealthMainFragment fragment_)
	{
		fragment = fragment_;
	}

	@Override public boolean onUpdateHeathyPushHandler(UpdateHeathyPush push)
	{
		super.onUpdateHeathyPushHandler(push);

		if (!fragment.isDetached())
			fragment.requestHealthData();

		// Both handlers return false after doing their work.
		return false;
	}

	@Override public boolean onHealthListPushHandler(HealthListPush push)
	{
		super.onHealthListPushHandler(push);

		Logger.info(this, "onHealthListPushHandler");

		if (!fragment.isDetached()) {
			fragment.refreshMembers();
			// The count is read after refreshMembers, so the empty layout follows the stored list
			// as it stands at that point.
			if (HealthListDao.countHealthList() == 0)
				fragment.noWatchLayout.setVisibility(View.VISIBLE);
			else
				fragment.noWatchLayout.setVisibility(View.GONE);
		}
		return false;
	}

}
