/*
 * Orders reminders by descending time; compare casts both objects to Reminder, so any other type
 * throws ClassCastException.
 */
package com.lornelio.ehome.ui.remind;

import com.lornelio.ehome.model.Reminder;

import java.util.Comparator;

class RemindTimeComparator implements Comparator<Object> {

	final RemindListActivity activity;
	
	RemindTimeComparator( RemindListActivity activity ){
		this.activity = activity;
	}
	
	@Override
	public int compare(Object lhs, Object rhs) {
		return this.compareByTime((Reminder) lhs, (Reminder) rhs);
	}

	// Newer reminders sort first
	public int compareByTime(Reminder lhs, Reminder rhs) {
		// Example: lhs.time 200 and rhs.time 100 give a difference of 100, so the result is -1 and
		// lhs goes first.
		return ( (lhs.time - rhs.time) > 0 ? -1 : ( (lhs.time-rhs.time) == 0 ? 0 : 1)  );
	}

}
