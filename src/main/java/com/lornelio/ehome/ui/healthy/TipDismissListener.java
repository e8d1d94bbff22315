/*
 * Hides the health tip view when it is tapped and records the dismissal in ShadowPrefs.
 */
package com.lornelio.ehome.ui.healthy;

import android.view.View;

import com.lornelio.ehome.account.ShadowPrefs;

class TipDismissListener implements View.OnClickListener
{

	final HealthMainFragment fragment;
	final View tipView;

	TipDismissListener(HealthMainFragment fragment_, View tipView_)
	{
		fragment = fragment_;
		tipView = tipView_;
	}

	@Override public void onClick(View v)
	{
		tipView.setVisibility(View.GONE);
		// Storing the dismissal keeps the tip hidden beyond this view's lifetime. Hiding the view
		// alone would only last while it exists.
		ShadowPrefs.getInstance().dismissHealthyTip();
	}

}
