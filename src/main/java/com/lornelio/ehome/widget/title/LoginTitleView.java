/*
 * A standalone title bar outside the back-button hierarchy. It holds only a single-line white
 * label centred both ways, with no buttons and no click handling.
 */
package com.lornelio.ehome.widget.title;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelio.ehome.R;

public class LoginTitleView extends RelativeLayout {

    protected TextView titleText;

    public LoginTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoginTitleView(Context context) {
        super(context);
        initView(context);
    }

    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    /**
     * The int is looked up as a string resource id by TextView, not shown as a number.
     */
    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    private void initView(Context context) {
        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        titleText.setSingleLine(true);
        // The label size comes from its own dimension resource and differs from the one the
        // back-title family uses.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.d_40));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, TRUE);
        addView(titleText, layoutParams);
    }
}
