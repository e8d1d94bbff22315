/*
 * Gives a wheel widget twelve month labels by adding one to the index, so index 0 through 11
 * becomes "1月" through "12月".
 */
package com.lornelio.ehome.ui.adapter;

import android.content.Context;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class MonthWheelAdapter extends AbstractWheelTextAdapter {
    public MonthWheelAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemsCount() {
        return 12;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return (index + 1) + "月";
    }
}
