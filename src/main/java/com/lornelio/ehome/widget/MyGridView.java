/*
 * A GridView that always measures to the full height of its content and can hand taps on empty
 * grid area to a BlankTouchListener.
 */
package com.lornelio.ehome.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/** 解析滑动冲突的gridview，屏蔽了touch事件的传递 */
public class MyGridView extends GridView {

	private BlankTouchListener blankListener;

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// An AT_MOST size this large lets GridView measure every row, so it sizes to all of its
		// content, as needed when nested in a scroll container. The value is shifted right by 2
		// because a measure spec keeps its size in the lower 30 bits.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setOnTouchBlankPositionListener(BlankTouchListener listener) {
		blankListener = listener;
	}

	private static final int INVALID_POSITION = -1;

	/** 抬起时若落在空白处（没有item），交给监听器处理 */
	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (blankListener != null) {
			if (!isEnabled()) {
				// A disabled view that is clickable still consumes the touch
				// events, it just doesn't respond to them.
				return (isClickable() || isLongClickable());
			} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
				// Only an ACTION_UP that pointToPosition places on no item goes to the listener,
				// and its return value replaces the normal handling; all other events fall through
				// to super.
				final int touchedPosition = pointToPosition((int) event.getX(), (int) event.getY());
				if (touchedPosition == INVALID_POSITION) {
					return blankListener.onBlankTouch();
				}
			}
		}
		return super.onTouchEvent(event);
	}

	public interface BlankTouchListener {
		public boolean onBlankTouch();
	}
}
