/*
 * Builds a centred vertical box with a padded background, holding an animated icon above a white
 * text label; startAnimation shows the box and runs the icon's frame animation, and stopAnimation
 * does the reverse. Both casts need R.drawable.anim_chat_recording to load as an
 * AnimationDrawable.
 */
package com.lornelio.ehome.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelio.ehome.R;

public class RecordingView extends LinearLayout {
	private ImageView iconView;
	private TextView textView;

	public RecordingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	public RecordingView(Context context) {
		super(context);
		initLayout(context);
	}

	private void initLayout(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setBackgroundResource(R.drawable.shape_recording_bg);
		setPadding(getResources().getDimensionPixelSize(R.dimen.d_25),
				getResources().getDimensionPixelSize(R.dimen.d_50),
				getResources().getDimensionPixelSize(R.dimen.d_25),
				getResources().getDimensionPixelSize(R.dimen.d_25));

		// Height 0 with weight 1 lets the icon take all the height left after the padding and the
		// wrapped label.
		iconView = new ImageView(context);
		iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iconView.setImageResource(R.drawable.anim_chat_recording);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		params.weight = 1;
		addView(iconView, params);

		textView = new TextView(context);
		textView.setTextColor(Color.WHITE);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(getResources().getDimensionPixelSize(R.dimen.d_25),
				getResources().getDimensionPixelSize(R.dimen.d_25),
				getResources().getDimensionPixelSize(R.dimen.d_25),
				getResources().getDimensionPixelSize(R.dimen.d_25));
		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The top margin separates the label from the icon; the label's own padding adds the same
		// d_25 on every side.
		params.topMargin = getResources().getDimensionPixelSize(R.dimen.d_25);
		addView(textView, params);
	}

	/**
	 * Callers set the label text through the returned view; this class never writes to it.
	 */
	public TextView getTextView() {
		return textView;
	}

	/**
	 * The view is made visible before the animation starts, and in stopAnimation the animation
	 * stops before the view is hidden.
	 */
	public void startAnimation() {
		setVisibility(View.VISIBLE);
		((AnimationDrawable) iconView.getDrawable()).start();
	}

	public void stopAnimation() {
		((AnimationDrawable) iconView.getDrawable()).stop();
		setVisibility(View.GONE);
	}
}
