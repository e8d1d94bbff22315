/*
 * A settings row inflated from layout_basesetitem that shows only a name, taken from the layout's
 * android:text or set later through setText.
 */
package com.lornelio.ehome.widget.set;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelio.ehome.R;

/**
 * 可点击的设置项，只显示名称；点击由外部的 OnClickListener 处理。
 * 在布局中使用时名称取自 android:text。
 */
public class ClickSetItem extends RelativeLayout {

	private TextView nameText;

	public ClickSetItem(Context context) {
		super(context);
		initView(context);
	}

	public ClickSetItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		// Reads android:text from the layout attributes; the TypedArray is recycled right after,
		// as the platform requires.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text });
		nameText.setText(a.getText(0));
		a.recycle();
	}

	private void initView(Context context) {
		inflate(context, R.layout.layout_basesetitem, this);
		nameText = (TextView) findViewById(R.id.tv_name);
	}

	public void setText(int resId) {
		nameText.setText(resId);
	}
}
