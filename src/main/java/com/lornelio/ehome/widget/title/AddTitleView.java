/*
 * Extends the back-arrow title bar with an image button pinned to the right edge, and sends that
 * button's taps to their own listener. Each constructor runs the parent chain first, which adds
 * the title text, back button and divider. This class's private initView then adds the add button
 * last. Taps on both buttons reach the single onClick below, and the "add" tag decides whether the
 * add listener or the inherited back handling gets them.
 */
package com.lornelio.ehome.widget.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lornelio.ehome.R;

public class AddTitleView extends BackTitleView {

    private OnAddClickListener addListener;
    protected ImageButton addButton;
    
    public AddTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AddTitleView(Context context) {
        super(context);
        initView(context);
    }

    public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
        this.addListener = onAddClickListener;
    }

    /**
     * INVISIBLE keeps the button's slot in the layout, so hiding it never moves the title or the
     * back button.
     */
    public void setAddVisibility(boolean visibility) {
        if(visibility){
            addButton.setVisibility(View.VISIBLE);
        }else{
            addButton.setVisibility(View.INVISIBLE);
        }
    }

    private void initView(Context context) {
        addButton = new ImageButton(context);
        addButton.setOnClickListener(this);
        // This tag is the only thing onClick uses to tell the add button from the back button, so
        // the two strings must change together.
        addButton.setTag("add");
        addButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addButton.setImageResource(R.drawable.add);
        addButton.setBackgroundResource(R.drawable.slt_tabmain_bg);
        addButton.setPadding(getResources().getDimensionPixelSize(R.dimen.d_33), getResources().getDimensionPixelSize(R.dimen.d_32), getResources().getDimensionPixelSize(R.dimen.d_30), getResources().getDimensionPixelSize(R.dimen.d_32));
        LayoutParams layoutParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.d_96), getResources().getDimensionPixelSize(R.dimen.d_96));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, TRUE);
        addView(addButton, layoutParams);
    }

    @Override
    public void onClick(View v) {
        // A tap on the add button with no listener set does nothing; it is never passed on to the
        // back listener.
        if ("add".equals(v.getTag())) {
            if (addListener != null) {
                addListener.onAddClick(v);
            }
        } else {
            super.onClick(v);
        }
    }
    
    public interface OnAddClickListener {
        void onAddClick(View v);
    }
}
