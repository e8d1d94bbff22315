package com.lornelio.ehome.ui.adapter;

import android.content.Context;

import kankan.wheel.widget.a.b_2;

/**
 * Hour column of a time wheel: 24 items, from 0 to 23.
 */
public class HourWheelAdapter extends b_2 {

	public HourWheelAdapter(Context context) {
		super(context);
	}

	// number of items: hours in a day
	@Override
	public int a() {
		return 24;
	}

	// text of the item at the given index
	@Override
	protected CharSequence a(int index) {

		return index + "时";
	}

}
