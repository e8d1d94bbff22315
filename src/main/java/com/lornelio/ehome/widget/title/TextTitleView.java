/*
 * Adds a right-aligned text button and a divider to its left onto the back title bar, and lets
 * callers set the button's label, look and visibility. onClick routes clicks tagged "right" to the
 * right listener and sends all other clicks, including back presses, to the parent handler.
 * setRightBg switches between two styles: a background image with the smaller text size, or no
 * background with the larger one.
 */
package com.lornelio.ehome.widget.title;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lornelio.ehome.R;

public class TextTitleView extends BackTitleView {

	private OnRightClickListener rightListener;
	protected Button rightButton;

	public TextTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public TextTitleView(Context context) {
		super(context);
		initView(context);
	}

	public void setOnRightClickListener(
			OnRightClickListener onRightClickListener) {
		this.rightListener = onRightClickListener;
	}

	private void initView(Context context) {
		rightButton = new Button(context);
		rightButton.setOnClickListener(this);
		// onClick matches this exact tag to tell the right button from the back button.
		rightButton.setTag("right");
		rightButton.setGravity(Gravity.CENTER);
		rightButton.setTextColor(Color.WHITE);
		// The starting size equals the with-background style in setRightBg, so the button begins
		// in that size until setRightBg(false) is called.
		rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimension(R.dimen.d_30));
		rightButton.setBackgroundResource(R.drawable.slt_tabmain_bg);
		rightButton.setPadding(0, 0, 0, 0);
		LayoutParams laParams = new LayoutParams(getResources()
				.getDimensionPixelSize(R.dimen.d_120), getResources()
				.getDimensionPixelSize(R.dimen.d_96));
		laParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, TRUE);
		laParams.addRule(RelativeLayout.CENTER_VERTICAL, TRUE);
		addView(rightButton, laParams);

		View splitView = new View(context); // 右按钮左侧的分割线
		splitView.setBackgroundResource(R.drawable.back_title_split);
		laParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.d_2),
				getResources().getDimensionPixelSize(R.dimen.d_48));
		// The right margin reuses the button's width dimension, which puts the divider right at
		// the button's left edge.
		laParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.d_120);
		laParams.addRule(RelativeLayout.CENTER_VERTICAL, TRUE);
		laParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, TRUE);
		addView(splitView, laParams);
	}

	@Override
	public void onClick(View v) {
		// A right-button tap with no listener registered is dropped rather than passed to the back
		// handling.
		if ("right".equals(v.getTag())) {
			if (rightListener != null) {
				rightListener.onRightClick(v);
			}
		} else {
			super.onClick(v);
		}
	}

	public void setRightText(CharSequence text) {
		rightButton.setText(text);
	}

	/**
	 * TextView resolves the int as a string resource id, so it must name an existing string.
	 */
	public void setRightText(int resId) {
		rightButton.setText(resId);
	}

	/**
	 * true sets the background image and the smaller text size; false clears the background and
	 * switches to the larger size. Each branch sets both properties, so the style never ends up
	 * half switched.
	 */
	public void setRightBg(boolean is) {
		if (is) {
			rightButton.setBackgroundResource(R.drawable.slt_modify);

			rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.d_30));
		} else {
			rightButton.setBackgroundDrawable(null);
			rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.d_40));
		}

	}

	// 是否显示右按钮
	public void setNeedRightButton(boolean needRightButton) {
		if (needRightButton) {
			rightButton.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the button's space, and the divider stays visible either way.
			rightButton.setVisibility(View.INVISIBLE);
		}
	}
	public interface OnRightClickListener {
		void onRightClick(View v);
	}
}
