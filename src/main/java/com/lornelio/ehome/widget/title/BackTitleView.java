/*
 * Adds a left-aligned back image button and a thin divider beside it to the plain title bar, and
 * acts as the click listener for its own button and for buttons added by subclasses. onClick here
 * reports every click it receives as a back click. Subclasses therefore tag their extra buttons,
 * handle matching tags themselves and pass everything else up, and the untagged back button always
 * ends up here. The private initView methods do not override one another, so each level of the
 * hierarchy adds its own children in constructor order.
 */
package com.lornelio.ehome.widget.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lornelio.ehome.R;

public class BackTitleView extends BaseTitleView implements View.OnClickListener{

    protected ImageButton backButton;
    private OnBackClickListener backListener;

    public BackTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BackTitleView(Context context) {
        super(context);
        initView(context);
    }

    public void setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.backListener = onBackClickListener;
    }
    /**
     * INVISIBLE rather than GONE keeps the button's space, and the divider is placed by its own
     * left margin, so it stays put either way.
     */
    public void setBackVisibility(boolean visibility) {
        if(visibility){
            backButton.setVisibility(View.VISIBLE);
        }else{
            backButton.setVisibility(View.INVISIBLE);
        }
    }

    private void initView(Context context) {
        backButton = new ImageButton(context);
        backButton.setOnClickListener(this);
        backButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        backButton.setImageResource(R.drawable.back_new);
        backButton.setBackgroundResource(R.drawable.slt_tabmain_bg);
        backButton.setPadding(getResources().getDimensionPixelSize(R.dimen.d_33), getResources().getDimensionPixelSize(R.dimen.d_32), getResources().getDimensionPixelSize(R.dimen.d_30), getResources().getDimensionPixelSize(R.dimen.d_32));
        // The back button and its divider both measure from the parent's left edge, so the
        // divider's left margin alone decides the gap between them.
        LayoutParams layoutParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.d_96), getResources().getDimensionPixelSize(R.dimen.d_96));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, TRUE);
        addView(backButton, layoutParams);
        
        View backSplitView = new View(context); //返回键和标题的分割线
        backSplitView.setBackgroundResource(R.drawable.back_title_split);
        layoutParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.d_2), getResources().getDimensionPixelSize(R.dimen.d_48));
        // Both this margin and the title's left margin in the base class are taken from the left
        // edge, so changing the back button's width means checking both values.
        layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.d_95);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL,TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, TRUE);
        addView(backSplitView, layoutParams);
    }

    @Override
    public void onClick(View v) {
        // Any click not claimed by a subclass lands here, whatever view it came from, and with no
        // listener set it is dropped.
        if (backListener != null) {
            backListener.onBackClick(v);
        }
    }

    public interface OnBackClickListener {
        void onBackClick(View v);
    }
}
