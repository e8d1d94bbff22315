/*
 * Adds a right-aligned detail image button to the back title bar, with its own listener for taps.
 * onClick dispatches on the "detail" tag: matching clicks go to the detail listener and the rest
 * fall through to the back handling. The button's size, padding and empty background follow the
 * delete variant, and hiding it likewise removes it from the layout.
 */
package com.lornelio.ehome.widget.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lornelio.ehome.R;

public class DetailTitleView extends BackTitleView {

    private OnDetailClickListener detailListener;
    protected ImageButton detailButton;

    public DetailTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DetailTitleView(Context context) {
        super(context);
        initView(context);
    }

    public void setOnDetailClickListener(
            OnDetailClickListener onDetailListener) {
        this.detailListener = onDetailListener;
    }

    private void initView(Context context) {
        detailButton = new ImageButton(context);
        detailButton.setOnClickListener(this);
        // The tag is the key onClick checks, so renaming it here without updating the comparison
        // would send detail taps to the back listener.
        detailButton.setTag("detail");
        detailButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        detailButton.setImageResource(R.drawable.slt_detail);
        // Clearing the background leaves only the image drawn, with no pressed-state background
        // from the button itself.
        detailButton.setBackgroundDrawable(null);
        detailButton.setPadding(getResources().getDimensionPixelSize(R.dimen.d_25), getResources().getDimensionPixelSize(R.dimen.d_25),
                getResources().getDimensionPixelSize(R.dimen.d_25), getResources().getDimensionPixelSize(R.dimen.d_25));
        LayoutParams layoutParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.d_105),
                getResources().getDimensionPixelSize(R.dimen.d_105));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, TRUE);
        addView(detailButton, layoutParams);
    }

    @Override
    public void onClick(View v) {
        // A detail tap with no listener registered is swallowed rather than treated as a back
        // press.
        if ("detail".equals(v.getTag())) {
            if (detailListener != null) {
                detailListener.onDetailClick(v);
            }
        } else {
            super.onClick(v);
        }
    }

    public void setDetailVisibility(boolean b) {
        if(b){
            detailButton.setVisibility(View.VISIBLE);
        }else {
            // GONE rather than INVISIBLE drops the button from layout, so nothing reserves its
            // space at the right edge.
            detailButton.setVisibility(View.GONE);
        }
    }

    public interface OnDetailClickListener {
        void onDetailClick(View v);
    }
}
