/*
 * A DataSetObserver tied to one DayWheelAdapter; onChanged only runs the base class behavior, and
 * the observer keeps no state of its own.
 */
package com.lornelio.ehome.ui.adapter;

import android.database.DataSetObserver;

  class WheelDataObserver extends DataSetObserver{

    final DayWheelAdapter daySelectWheelAdapter;
    WheelDataObserver(DayWheelAdapter owner){
        daySelectWheelAdapter = owner;
    }
    @Override
    public void onChanged() {
        super.onChanged();
    }
}
