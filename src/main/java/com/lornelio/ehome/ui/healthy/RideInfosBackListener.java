/*
 * Closes the rides activity when the title bar's back button is tapped.
 */
package com.lornelio.ehome.ui.healthy;

import android.view.View;

import com.lornelio.ehome.widget.title.BackTitleView;

class RideInfosBackListener implements BackTitleView.OnBackClickListener
{
	final RideInfosActivity activity;

	RideInfosBackListener(RideInfosActivity activity)
	{
		this.activity = activity;
	}

@Override
public void onBackClick(View view)
{
	activity.finish();
}

};
