/*
 * A RelativeLayout that builds a single-line white title label in code and exposes setters for its
 * text. The label is vertically centred and offset from the left edge. Subclasses add buttons
 * around it and reach it through the protected titleText field.
 */
package com.lornelio.ehome.widget.title;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelio.ehome.R;

public class BaseTitleView extends RelativeLayout {

    protected TextView titleText;

    public BaseTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseTitleView(Context context) {
        super(context);
        initView(context);
    }

    public void setTitle(CharSequence titleStr) {
        titleText.setText(titleStr);
    }

    /**
     * TextView treats the int as a string resource id, not as a number to print, so the value must
     * name an existing string resource.
     */
    public void setTitle(int titleStr) {
        titleText.setText(titleStr);
    }

    private void initView(Context context) {
        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        titleText.setSingleLine(true);
        // The pixel unit matches getDimensionPixelSize, which has already converted the dimension
        // resource to pixels.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.d_38));
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The left margin leaves room at the left edge, which the back-button subclass fills with
        // its button and divider.
        layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.d_123);
        layoutParams.addRule(CENTER_VERTICAL,TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, TRUE);
        addView(titleText, layoutParams);
    }
}
