/*
 * Applies a pushed heart-rate value to the rate screen. A rate of zero hides the number and shows
 * the hint and zero image, while any other value is shown as text. The activity is then refreshed.
 */
package com.lornelio.ehome.ui.healthy;

import android.view.View;

import com.lornelio.ehome.sdk.callback.PushHandlerAdapter;
import com.lornelio.ehome.sdk.protocol.push.UpdateHeathyPush;

class RateInfoPushHandler extends PushHandlerAdapter
{
	final RateInfoActivity activity;

	RateInfoPushHandler(RateInfoActivity activity)
	{
		this.activity = activity;
	}

@Override
public boolean onUpdateHeathyPushHandler(UpdateHeathyPush push)
{
	super.onUpdateHeathyPushHandler(push);

	// 如果推送的不是心率，或者推送的用户id不是当前用户id，返回false
	if (push.type != 2
			|| !activity.sendUid.equals(push.uid)) {
		return false;
	}

	activity.rate = push.heartRate;

	// The three views are switched as a set, so exactly one of the rate text and the hint pair is
	// visible.
	if (activity.rate == 0) {
		activity.tvRate.setVisibility(View.GONE);
		activity.tvHint.setVisibility(View.VISIBLE);
		activity.imgZero.setVisibility(View.VISIBLE);
	}
	else {
		activity.tvRate.setVisibility(View.VISIBLE);
		activity.tvHint.setVisibility(View.GONE);
		activity.imgZero.setVisibility(View.GONE);
		activity.tvRate.setText(activity.rate + "");
	}

	activity.onRefresh();

	return false;
}

}
