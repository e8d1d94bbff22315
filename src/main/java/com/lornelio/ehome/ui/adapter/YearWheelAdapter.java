/*
 * Supplies year labels to a wheel picker, counting up from the year read from the calendar when
 * the adapter is created.
 */
package com.lornelio.ehome.ui.adapter;

import android.content.Context;

import java.util.Calendar;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class YearWheelAdapter extends AbstractWheelTextAdapter {
    private int year;

    public YearWheelAdapter(Context context) {
        super(context);
        year = Calendar.getInstance().get(Calendar.YEAR);
    }

    @Override
    public int getItemsCount() {
        return 10;
    }

    // items are the current year and the following nine years
    @Override
    protected CharSequence getItemText(int index) {
        // The ints are added before the suffix is appended, so index 3 shows the base year plus 3,
        // not the two numbers joined as digits.
        return year + index + "年";
    }

    public int getYear() {
        return year;
    }
}
