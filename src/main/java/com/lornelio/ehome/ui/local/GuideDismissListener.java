/*
 * Hides the local-map guide overlay when it is tapped and records the dismissal through
 * ShadowPrefs, whose isLocalShadowShow flag updateGuideVisibility checks.
 */
package com.lornelio.ehome.ui.local;

import android.view.View;

import com.lornelio.ehome.account.ShadowPrefs;

class GuideDismissListener implements View.OnClickListener {

	final LocalMapFragment owner;

	GuideDismissListener(LocalMapFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.guideLayout.setVisibility(View.GONE);
		ShadowPrefs.getInstance().dismissLocalShadow();
	}
}
