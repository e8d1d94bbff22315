/*
 * A two-sided title toggle between a list mode and a map mode. Tapping the unselected side stores
 * its type, repaints both sides through refreshViews, then calls the matching SwitchListener
 * method. Tapping the selected side does nothing. The starting type is never reported to the
 * listener.
 */
package com.lornelio.ehome.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelio.ehome.R;

/**
 * 首页标题上的定位/轨迹切换开关。type 1 为定位（列表），2 为轨迹（地图），初始为1。
 * 点击未选中的一边时切换并通知监听者。
 */
public class SwitchView extends LinearLayout implements View.OnClickListener {

	public static final int TYPE_LIST = 1;
	public static final int TYPE_MAP = 2;

	private TextView listText;
	private TextView mapText;
	/**
	 * Only TYPE_LIST or TYPE_MAP is ever stored here, and only onClick changes it.
	 */
	private int type = TYPE_LIST;
	private SwitchListener listener;

	public SwitchView(Context context) {
		super(context);
		initView(context);
	}

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.layout_switchview, this);
		listText = (TextView) findViewById(R.id.tv_list);
		mapText = (TextView) findViewById(R.id.tv_map);
		listText.setOnClickListener(this);
		mapText.setOnClickListener(this);
		refreshViews();
	}

	public int getType() {
		return type;
	}

	public void setOnSwitchClickListener(SwitchListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Any view other than listText counts as the map side, so only the two text views should
		// be registered with this listener.
		int clickType = v == listText ? TYPE_LIST : TYPE_MAP;
		if (clickType == type) {
			return;
		}
		type = clickType;
		refreshViews();
		if (listener != null) {
			if (type == TYPE_LIST) {
				listener.showLocalList();
			} else {
				listener.showLocalMap();
			}
		}
	}

	private void refreshViews() {
		// The selected side gets a white background with colored text, and the other side gets a
		// transparent background with white text.
		TextView selected = type == TYPE_LIST ? listText : mapText;
		TextView other = type == TYPE_LIST ? mapText : listText;
		selected.setBackgroundColor(Color.WHITE);
		selected.setTextColor(Color.parseColor("#3C9FE8"));
		other.setBackgroundColor(Color.TRANSPARENT);
		other.setTextColor(Color.WHITE);
	}

	public interface SwitchListener {
		void showLocalList();

		void showLocalMap();
	}
}
