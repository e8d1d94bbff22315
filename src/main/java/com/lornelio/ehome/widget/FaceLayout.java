/*
 * Lays out face views in three rows of seven, taken from layout_face_item, and forwards their
 * clicks to a FaceActionListener. addFace fills the rows in order, and onClick reads each view's
 * tag to tell the delete key from a face.
 */
package com.lornelio.ehome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lornelio.ehome.R;
import com.lornelio.ehome.ui.chat.FaceFragment.FaceActionListener;

public class FaceLayout extends LinearLayout implements View.OnClickListener {

    private LinearLayout rowOne;
    private LinearLayout rowTwo;
    private LinearLayout rowThree;

    private FaceActionListener listener;

    private int count;
    private int selectedIndex;

    public FaceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FaceLayout(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.layout_face_item, this);
        rowOne = (LinearLayout) findViewById(R.id.ll_1);
        rowTwo = (LinearLayout) findViewById(R.id.ll_2);
        rowThree = (LinearLayout) findViewById(R.id.ll_3);

    }

    /**
     * Zero width with weight 1 gives every view in a row an equal share. count decides the row:
     * 0–6 go to the first, 7–13 the second and 14–20 the third. From the 22nd call on, the view is
     * dropped and gets no click listener.
     */
    public void addFace(View view) {
        LayoutParams layoutParams = new LayoutParams(
                0,
                LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1.0f;
        if (count < 7) {
            rowOne.addView(view, layoutParams);
        } else if (count < 14) {
            rowTwo.addView(view, layoutParams);
        } else if (count < 21) {
            rowThree.addView(view, layoutParams);
        } else {
            return;
        }
        view.setOnClickListener(this);
        count++;
    }

    public void setListener(FaceActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Tags must be Strings or the cast fails. The tag "delete" triggers onFaceDelete; anything
        // else, including null, goes to onFaceSelected.
        String tag = (String) v.getTag();
        if (listener != null) {
            if ("delete".equals(tag)) {
                listener.onFaceDelete();
            } else {
                listener.onFaceSelected(tag);
            }
        }
    }
}
