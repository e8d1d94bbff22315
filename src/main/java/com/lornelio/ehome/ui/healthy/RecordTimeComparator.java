/*
 * Sorts ChartItem objects by startTime, placing larger values first. Any element that is not a
 * ChartItem throws ClassCastException.
 */
package com.lornelio.ehome.ui.healthy;

import com.lornelio.ehome.health.model.ChartItem;

import java.util.Comparator;

/**
 * Orders chart items by startTime, newest first.
 */
class RecordTimeComparator implements Comparator {
	final RateInfoActivity activity;

	RecordTimeComparator(RateInfoActivity activity)
	{
		this.activity = activity;
	}

@Override
public int compare(Object a, Object b) {
	return this.compareTime((ChartItem) a, (ChartItem) b);
}

// newest first
public int compareTime(ChartItem arg0, ChartItem arg1) {
	// The sign of the difference is inverted. Example: startTime 200 versus 100 gives a difference
	// of 100, which returns -1, so the 200 item sorts first. Equal times return 0.
	return (arg0.startTime - arg1.startTime) > 0 ? -1 : (((arg0.startTime - arg1.startTime) == 0) ? 0 : 1);
}
	
};
