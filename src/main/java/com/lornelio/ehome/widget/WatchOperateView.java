/*
 * Builds the map info window for one watch from a DeviceLocation: the owner's nickname, the
 * location time and the battery level, each written into the layout_watchoperate views.
 */
package com.lornelio.ehome.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.model.DeviceLocation;
import com.lornelio.ehome.util.DateUtil;

/**
 * 地图上手表位置点的信息窗口：手表使用人的昵称、定位时间和电量。
 */
public class WatchOperateView extends LinearLayout {

	public WatchOperateView(Context context, DeviceLocation device) {
		super(context);
		inflate(context, R.layout.layout_watchoperate, this);
		TextView nameText = (TextView) findViewById(R.id.tv_name);
		TextView timeText = (TextView) findViewById(R.id.tv_time);
		nameText.setText(device.owner.nick);
		timeText.setText(DateUtil.formatHourMinute(device.localTime));
		TextView batteryText = (TextView) findViewById(R.id.tv_battery);
		// The battery number is formatted into the power string resource.
		batteryText.setText(context.getString(R.string.power, device.battery));
	}
}
