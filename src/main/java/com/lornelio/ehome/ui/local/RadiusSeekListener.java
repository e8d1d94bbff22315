/*
 * Links a seek bar to MapFenceActivity's fence circle: dragging shows a size tip, each change
 * resizes the circle and redraws the map, and releasing the thumb hides the tip.
 */
package com.lornelio.ehome.ui.local;

import android.widget.SeekBar;

class RadiusSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MapFenceActivity activity;
    RadiusSeekListener(MapFenceActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        // Progress is offset by 500, so progress 0 gives radius 500 and 1200 gives 1700.
        activity.radius = progress + 500;
        activity.fenceCircle.setRadius(activity.radius);
        activity.map.invalidate();
        activity.updateSizeTip();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.showSizeTip();
    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.hideSizeTip();
    }
}
