/*
 * Adds a right-aligned delete image button to the back title bar and sends its taps to a dedicated
 * listener. onClick sends clicks tagged "delete" to that listener and hands all others, including
 * the untagged back button, to the parent handler. Unlike the add and modify variants, hiding this
 * button removes it from the layout entirely.
 */
package com.lornelio.ehome.widget.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lornelio.ehome.R;

public class DeleteTitleView extends BackTitleView {

    private OnDeleteClickListener deleteListener;
    protected ImageButton deleteButton;

    public DeleteTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DeleteTitleView(Context context) {
        super(context);
        initView(context);
    }

    public void setOnDeleteClickListener(
            OnDeleteClickListener onDeleteClickListener) {
        this.deleteListener = onDeleteClickListener;
    }

    private void initView(Context context) {
        deleteButton = new ImageButton(context);
        deleteButton.setOnClickListener(this);
        // onClick compares against this exact string, so the tag and the check below must stay
        // identical.
        deleteButton.setTag("delete");
        deleteButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        deleteButton.setImageResource(R.drawable.slt_delete);
        // With the background cleared, only the image resource is drawn inside the button's square
        // frame.
        deleteButton.setBackgroundDrawable(null);
        // The equal padding on all four sides keeps the image centred and shrinks it evenly inside
        // the square slot.
        deleteButton.setPadding(getResources().getDimensionPixelSize(R.dimen.d_25), getResources().getDimensionPixelSize(R.dimen.d_25),
                getResources().getDimensionPixelSize(R.dimen.d_25), getResources().getDimensionPixelSize(R.dimen.d_25));
        LayoutParams layoutParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.d_105),
                getResources().getDimensionPixelSize(R.dimen.d_105));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, TRUE);
        addView(deleteButton, layoutParams);
    }

    @Override
    public void onClick(View v) {
        // The back button carries no tag, so its clicks fail this test and go up to the back
        // listener.
        if ("delete".equals(v.getTag())) {
            if (deleteListener != null) {
                deleteListener.onDeleteClick(v);
            }
        } else {
            super.onClick(v);
        }
    }

    public void setDeleteVisibility(boolean visibility) {
        if(visibility) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            // GONE frees the button's space, so right-aligned siblings are laid out as if it were
            // absent.
            deleteButton.setVisibility(View.GONE);
        }
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(View v);
    }
}
