/*
 * Adds a right-aligned text button and a divider to its left onto the back title bar, and routes
 * taps on it to a modify listener. onClick sends clicks tagged "modify" to that listener and
 * passes every other click up to the back handling. The button is public and this class has no
 * text setter, so callers set its label through the field directly.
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

public class ModifyTitleView extends BackTitleView {

	private OnModifyClickListener modifyListener;
	/**
	 * Exposed publicly because this class offers no setter for the button's text or other
	 * properties.
	 */
	public Button modifyButton;

	public ModifyTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ModifyTitleView(Context context) {
		super(context);
		initView(context);
	}

	public void setOnModifyClickListener(OnModifyClickListener onModifyClickListener) {
		this.modifyListener = onModifyClickListener;
	}

	private void initView(Context context) {
		modifyButton = new Button(context);
		modifyButton.setOnClickListener(this);
		modifyButton.setTag("modify");
		modifyButton.setGravity(Gravity.CENTER);
		modifyButton.setTextColor(Color.WHITE);
		// getDimension returns the unrounded float size, whereas the layout sizes here use the
		// rounded getDimensionPixelSize.
		modifyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.d_30));
		modifyButton.setBackgroundResource(R.drawable.slt_tabmain_bg);
		// Zero padding leaves the whole slot to the label, which Gravity.CENTER then centres.
		modifyButton.setPadding(0, 0, 0, 0);
		LayoutParams laParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.d_120), getResources().getDimensionPixelSize(R.dimen.d_96));
		laParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, TRUE);
		laParams.addRule(RelativeLayout.CENTER_VERTICAL, TRUE);
		addView(modifyButton, laParams);

		View splitView = new View(context); // 修改按钮左侧的分割线
		splitView.setBackgroundResource(R.drawable.back_title_split);
		laParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.d_2), getResources().getDimensionPixelSize(R.dimen.d_48));
		// The same dimension resource sets both the button width and this right margin, so the
		// divider sits exactly at the button's left edge as long as the two stay equal.
		laParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.d_120);
		laParams.addRule(RelativeLayout.CENTER_VERTICAL, TRUE);
		laParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, TRUE);
		addView(splitView, laParams);
	}

	// 是否显示修改按钮
	public void setNeedModifyButton(boolean needModifyButton) {
		// Only the button is hidden; the divider keeps its place. INVISIBLE also keeps the
		// button's space reserved.
		if (needModifyButton) {
			modifyButton.setVisibility(View.VISIBLE);
		} else {
			modifyButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// An untagged or differently tagged view, such as the back button, fails this test and is
		// reported as a back click by the parent.
		if ("modify".equals(v.getTag())) {
			if (modifyListener != null) {
				modifyListener.onModifyClick(v);
			}
		} else {
			super.onClick(v);
		}
	}

	public interface OnModifyClickListener {
		void onModifyClick(View v);
	}
}
