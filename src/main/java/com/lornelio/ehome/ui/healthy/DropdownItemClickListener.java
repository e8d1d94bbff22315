/*
 * Handles taps on rows of the member drop-down: while the member popup is open, a tap closes it,
 * makes the tapped profile the selected member and reloads that member's health data.
 */
package com.lornelio.ehome.ui.healthy;

import android.view.View;
import android.widget.AdapterView;

import com.lornelio.ehome.health.model.UserHealthProfile;

class DropdownItemClickListener
	implements AdapterView.OnItemClickListener
{
	final HealthMainFragment fragment;

	DropdownItemClickListener(HealthMainFragment fragment_)
	{
		fragment = fragment_;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i,
			long l)
	{
		// Taps that arrive when the popup is missing or already closed change nothing. The row
		// index i must match positions in memberList.
		if (null != fragment.memberPopup && fragment.memberPopup.isShowing()) {
			fragment.memberPopup.dismiss();
			fragment.selectedMember = (UserHealthProfile) fragment.memberList.get(i);
			fragment.requestHealthData();
		}
	}

}
