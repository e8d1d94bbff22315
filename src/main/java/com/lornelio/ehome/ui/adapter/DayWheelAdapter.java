/*
 * Day column of a year, month and day wheel picker: its item count is read live from the year and
 * month wheels it holds, so it follows their current selection, and each item is labelled with its
 * one-based day number.
 */
package com.lornelio.ehome.ui.adapter;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.a.b_2;

public class DayWheelAdapter extends b_2 {

    private WheelView monthWheel;
    private WheelView yearWheel;

    private int startYear;

    public DayWheelAdapter(Context context) {
		super(context);
	}

    public DayWheelAdapter(Context context, WheelView yearWheel, WheelView monthWheel, int startYear){
        super(context);
        a(new WheelDataObserver(this));
        this.monthWheel = monthWheel;
        this.yearWheel = yearWheel;
        this.startYear = startYear;
    }

	// number of items: days in the selected year and month
	@Override
	public int a() {
		// The year index is offset by startYear and the month index by one; month index 1 builds
		// the string "2", so February gives 28 or 29 days depending on the year.
		return getDaysInMonth("" + (yearWheel.getCurrentItem()+startYear) , "" + (monthWheel.getCurrentItem() + 1));
	}

	// text of the item at the given index
	@Override
	protected CharSequence a(int index) {
		return (index + 1) + "日";
	}

    private int getDaysInMonth(String y, String m){
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM");
        Calendar c = Calendar.getInstance();
        try {
            Date d = f.parse(y+"/"+m);
            c.setTime(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void b(){
        super.b();
    }
}
