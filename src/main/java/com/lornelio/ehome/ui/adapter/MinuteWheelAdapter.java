/*
 * Supplies a wheel of 60 entries, indices 0 to 59, each labelled with its index followed by 分; for
 * example, index 7 gives "7分".
 */
package com.lornelio.ehome.ui.adapter;

import android.content.Context;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class MinuteWheelAdapter extends AbstractWheelTextAdapter {

    public MinuteWheelAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemsCount() {
        return 60;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return index + "分";
    }
}
