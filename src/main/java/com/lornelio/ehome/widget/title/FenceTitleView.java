/*
 * Adds a right-aligned on/off image to the back title bar and keeps a boolean that mirrors the
 * image shown. Tapping the image flips that state, swaps the image and reports the new state
 * through one of two listener callbacks. setStatus changes the state and image without calling the
 * listener, so state set from code and state changed by a tap are told apart.
 */
package com.lornelio.ehome.widget.title;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lornelio.ehome.R;

public class FenceTitleView extends BackTitleView implements View.OnClickListener {
    private ImageView switchImage;
    private OnSwitchClickListener switchListener;
    /**
     * Starts false, matching the fence_off image set in initView, so the first tap always turns
     * the switch on.
     */
    private boolean status = false;

    public FenceTitleView(Context context) {
        super(context);
        initView(context);
    }

    public FenceTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setOnSwitchClickListener(OnSwitchClickListener onSwitchClickListener) {
        this.switchListener = onSwitchClickListener;
    }

    private void initView(Context context) {
        switchImage = new ImageView(context);
        switchImage.setTag("fence");
        switchImage.setOnClickListener(this);
        switchImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        switchImage.setBackgroundDrawable(null);
        switchImage.setImageResource(R.drawable.fence_off);

        LayoutParams layoutParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.d_111),
                getResources().getDimensionPixelSize(R.dimen.d_61));
        // The horizontal margins keep the image clear of the right edge; vertical margins are zero
        // because CENTER_VERTICAL handles placement.
        layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.d_26), 0, getResources().getDimensionPixelSize(R.dimen.d_26), 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, TRUE);
        addView(switchImage, layoutParams);
    }

    /**
     * Only the image and the field change here. No callback fires, which lets callers restore a
     * known state without triggering onSwitchOn or onSwitchOff.
     */
    public void setStatus(boolean bStatus) {
        if (bStatus) {
            switchImage.setImageResource(R.drawable.fence_on);
        } else {
            switchImage.setImageResource(R.drawable.fence_off);
        }
        status = bStatus;
    }

    @Override
    public void onClick(View v) {
        // The back button has no tag, so the cast yields null, TextUtils.equals returns false and
        // the click goes to the parent's back handling.
        if (TextUtils.equals((CharSequence) v.getTag(), "fence")) {
            // The state flips before the listener runs, so the callback sees the new value: on
            // calls onSwitchOn, off calls onSwitchOff.
            setStatus(!status);
            if (switchListener != null) {
                if (status) {
                    switchListener.onSwitchOn();
                } else {
                    switchListener.onSwitchOff();
                }
            }
        } else {
            super.onClick(v);
        }
    }

    public void setRightEnable(boolean remove) {
        this.rightEnable = remove;
    }


    private boolean rightEnable;

    public interface OnSwitchClickListener {
        void onSwitchOn();

        void onSwitchOff();
    }
}
