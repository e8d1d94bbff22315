/*
 * A settings row that steps an integer by one per tap, kept within minValue and maxValue. onClick
 * saves the old value and shows the new one. When a listener is set, it also locks further taps
 * through pending until completeTransition or cancelTransition. Both bounds start at 0, so no tap
 * changes the value before the range is set.
 */
package com.lornelio.ehome.widget.set;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelio.ehome.R;

/**
 * 数值设置项，减号和加号每次改变1，范围 [minValue, maxValue]。
 * 改变后通知监听者（旧值、新值），界面在服务器应答后调用 completeTransition 保留新值，
 * 失败时调用 cancelTransition 回到旧值；未应答前不再接受新的改变。
 * setCurrentValue 只设置数值，不通知监听者。在布局中使用时名称取自 android:text。
 */
public class NumberSetItem extends RelativeLayout implements View.OnClickListener {

	private TextView nameText;
	private TextView numberText;
	private int maxValue;
	private int minValue;
	private int currentValue;
	private int oldValue;
	/**
	 * Set only when a listener was notified; while it is true every tap is ignored.
	 */
	private boolean pending;
	private OnValueChangeListener listener;

	public NumberSetItem(Context context) {
		super(context);
		initView(context);
	}

	public NumberSetItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text });
		nameText.setText(a.getText(0));
		a.recycle();
	}

	private void initView(Context context) {
		inflate(context, R.layout.layout_numbersetitem, this);
		nameText = (TextView) findViewById(R.id.tv_name);
		numberText = (TextView) findViewById(R.id.tv_number);
		ImageButton minusButton = (ImageButton) findViewById(R.id.ib_minus);
		ImageButton plusButton = (ImageButton) findViewById(R.id.ib_plus);
		minusButton.setImageResource(R.drawable.slt_minus);
		plusButton.setImageResource(R.drawable.slt_plus);
		minusButton.setOnClickListener(this);
		plusButton.setOnClickListener(this);
		numberText.setText(String.valueOf(currentValue));
	}

	public void setText(int resId) {
		nameText.setText(resId);
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}

	public void setCurrentValue(int value) {
		currentValue = value;
		numberText.setText(String.valueOf(currentValue));
	}

	public void setOnValueChangeListener(OnValueChangeListener listener) {
		this.listener = listener;
	}

	/** 保留改变后的数值 */
	public void completeTransition() {
		pending = false;
	}

	/** 回到改变前的数值 */
	public void cancelTransition() {
		pending = false;
		// Example: with min 1, max 10 and value 5, minus shows 4 and stores oldValue 5; cancelling
		// then shows 5 again.
		setCurrentValue(oldValue);
	}

	@Override
	public void onClick(View v) {
		if (pending) {
			return;
		}
		// Any view other than the minus button counts as plus.
		int newValue = v.getId() == R.id.ib_minus ? currentValue - 1 : currentValue + 1;
		// Out-of-range steps are dropped with no callback: at currentValue 10 with maxValue 10,
		// plus does nothing.
		if (newValue < minValue || newValue > maxValue) {
			return;
		}
		oldValue = currentValue;
		setCurrentValue(newValue);
		// Without a listener the new value is kept at once and pending stays false.
		if (listener != null) {
			pending = true;
			listener.onValueChanged(this, oldValue, newValue);
		}
	}

	public interface OnValueChangeListener {
		void onValueChanged(View view, int oldNum, int newNum);
	}
}
