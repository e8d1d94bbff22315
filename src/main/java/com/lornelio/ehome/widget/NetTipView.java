/*
 * A tip bar that stays hidden until setTipType shows it in one of two styles. The disconnected
 * style sets its own background and text and drops the click listener. Any other non-hidden type
 * uses the connecting style and forwards clicks to the TipClickListener.
 */
package com.lornelio.ehome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelio.ehome.R;

/** 网络提示view */
public class NetTipView extends LinearLayout implements View.OnClickListener {

	public static final int TYPE_CONNECTING = 1;

	public static final int TYPE_DISCONNECTED = 2;

	public static final int TYPE_HIDDEN = 3;

	private int tipType = TYPE_HIDDEN;

	private TextView statusText;

	private TipClickListener clickListener;

	public NetTipView(Context context) {
		super(context);
		initView(context);
	}

	public NetTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public void setOnNetTipClickListener(TipClickListener listener) {
		this.clickListener = listener;
	}

	private void initView(Context context) {
		inflate(context, R.layout.layout_net_tip, this);
		// Starts gone, matching the initial tipType of TYPE_HIDDEN.
		setVisibility(View.GONE);
		statusText = (TextView) findViewById(R.id.tv_status);
	}

	public void setTipType(int type) {
		tipType = type;
		if (type == TYPE_HIDDEN)
			setVisibility(View.GONE);
		else {
			setVisibility(View.VISIBLE);

			// Any type other than TYPE_HIDDEN and TYPE_DISCONNECTED, including TYPE_CONNECTING,
			// takes the else branch.
			if (type == TYPE_DISCONNECTED) {
				setBackgroundResource(R.drawable.net_tip_disconnect);
				statusText.setText(R.string.connecting_hardly);
				setClickable(false);
				setOnClickListener(null);
			} else {
				setBackgroundResource(R.drawable.net_tip_connecting);
				statusText.setText(R.string.no_net);

				// Setting this view as its own listener also makes it clickable, so taps reach
				// onClick and then the TipClickListener if one is set.
				setOnClickListener(this);
			}
		}
	}

	@Override
	public void onClick(View v) {

		if (clickListener != null)
			clickListener.onTipClick();
	}

	/** 网络提示点击回调 */
	public interface TipClickListener {
		public void onTipClick();
	}

}
