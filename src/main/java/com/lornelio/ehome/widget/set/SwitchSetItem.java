/*
 * A settings row whose whole area toggles a four-state switch. A tap moves opened to closing, or
 * closed to opening, shows the matching image, and passes that transitional status to the
 * listener. completeTransition then settles the status and cancelTransition reverts it. status is
 * the only state, and refreshSwitch redraws the image from it after every change.
 */
package com.lornelio.ehome.widget.set;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelio.ehome.R;

/**
 * 开关设置项。点击后开关进入“正在打开/正在关闭”状态并通知监听者，
 * 服务器（或本地保存）应答后由界面调用 completeTransition 确认新状态，
 * 失败时调用 cancelTransition 回到原来的状态。过渡中的点击不处理。
 * setSelect 只设置状态，不通知监听者。在布局中使用时名称取自 android:text。
 */
public class SwitchSetItem extends RelativeLayout implements View.OnClickListener {

	private TextView nameText;
	private ImageView switchImage;
	/**
	 * Starts closed, with no callback.
	 */
	private SwitchStatus status = SwitchStatus.Status_closed;
	private OnSelectChangeListener listener;

	public SwitchSetItem(Context context) {
		super(context);
		initView(context);
	}

	public SwitchSetItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text });
		nameText.setText(a.getText(0));
		a.recycle();
	}

	private void initView(Context context) {
		inflate(context, R.layout.layout_switchsetitem, this);
		nameText = (TextView) findViewById(R.id.tv_name);
		switchImage = (ImageView) findViewById(R.id.iv_switch);
		// The listener is set on the row itself, so a tap anywhere on it toggles the switch.
		setOnClickListener(this);
		refreshSwitch();
	}

	public void setText(int resId) {
		nameText.setText(resId);
	}

	public void setOnSelectChangeListener(OnSelectChangeListener listener) {
		this.listener = listener;
	}

	public void setSelect(boolean select) {
		// Overwrites a transitional status as well.
		status = select ? SwitchStatus.Status_opened : SwitchStatus.Status_closed;
		refreshSwitch();
	}

	/** 确认过渡中的状态 */
	public void completeTransition() {
		// Example: after a tap on an opened switch the status is closing; completeTransition makes
		// it closed, while cancelTransition makes it opened. On a settled status, both methods
		// only redraw.
		if (status == SwitchStatus.Status_opening) {
			status = SwitchStatus.Status_opened;
		} else if (status == SwitchStatus.Status_closing) {
			status = SwitchStatus.Status_closed;
		}
		refreshSwitch();
	}

	/** 放弃过渡中的状态，回到点击前 */
	public void cancelTransition() {
		if (status == SwitchStatus.Status_opening) {
			status = SwitchStatus.Status_closed;
		} else if (status == SwitchStatus.Status_closing) {
			status = SwitchStatus.Status_opened;
		}
		refreshSwitch();
	}

	@Override
	public void onClick(View v) {
		if (status == SwitchStatus.Status_opened) {
			status = SwitchStatus.Status_closing;
		} else if (status == SwitchStatus.Status_closed) {
			status = SwitchStatus.Status_opening;
		} else {
			return;
		}
		refreshSwitch();
		// Without a listener the switch stays in its transitional status until completeTransition
		// or cancelTransition is called.
		if (listener != null) {
			listener.onSelectChanged(this, status);
		}
	}

	private void refreshSwitch() {
		switch (status) {
		case Status_opened:
			switchImage.setImageResource(R.drawable.switch_on);
			break;
		case Status_closed:
			switchImage.setImageResource(R.drawable.switch_off);
			break;
		case Status_opening:
			switchImage.setImageResource(R.drawable.switch_opening);
			break;
		case Status_closing:
			switchImage.setImageResource(R.drawable.switch_closing);
			break;
		}
	}

	public enum SwitchStatus {
		Status_opened, Status_closed, Status_opening, Status_closing
	}

	public interface OnSelectChangeListener {
		void onSelectChanged(View view, SwitchStatus status);
	}
}
