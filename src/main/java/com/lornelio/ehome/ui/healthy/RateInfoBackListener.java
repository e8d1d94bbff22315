package com.lornelio.ehome.ui.healthy;

import android.view.View;

import com.lornelio.ehome.widget.title.BackTitleView;

/**
 * The back button hands off to the activity's finishPage.
 */
class RateInfoBackListener implements BackTitleView.OnBackClickListener
{
	final RateInfoActivity activity;

	RateInfoBackListener(RateInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onBackClick(View view)
	{
		activity.finishPage();
	}

};
