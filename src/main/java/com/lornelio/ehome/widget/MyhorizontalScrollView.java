/*
 * A horizontal scroll view without a scrollbar that reports touch scrolling to a
 * ScrollStateListener. On each down it records the touch point and whether the view sits at the
 * left or right scroll edge. A move reports TOUCH_SCROLL and cancels any pending settle task. An
 * up with more than 50 px of horizontal travel posts scrollSettleTask on the supplied Handler.
 * setHandler and setOnScrollStateChangedListener have to be called before the first move or up
 * event, since both are used there without a null check.
 */
package com.lornelio.ehome.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class  MyhorizontalScrollView extends HorizontalScrollView{

	float   downX         = 0.0f; 
	float   upX           = 0.0f;
	float   downY         = 0.0f;
	float   upY           = 0.0f;
	Handler handler;
	private boolean atLeftEdge;
	private boolean atRightEdge;
	
	int 	lastPosition = -9999999;
	ScrollState scrollState = ScrollState.IDLE;
	int swipeThreshold = 50;
	
	ScrollStateListener stateListener;
	
	public MyhorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		configureScroll();
	}

	private void configureScroll(){
		this.setHorizontalScrollBarEnabled(false); 
	}
	
	public MyhorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		configureScroll();
	}

	public MyhorizontalScrollView(Context context) {
		super(context);
		configureScroll();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev){   
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// 到达第一项
			if (getScrollX() == 0) {
				atLeftEdge = true;
			} else {
				atLeftEdge = false;
			}
			// 到达最后一项
			View child = getChildAt(getChildCount() - 1);
			// At the right edge the content width equals the scroll offset plus the view's own
			// width, e.g. content 900, view 300, scrollX 600.
			if (child.getMeasuredWidth() == getScrollX() + getMeasuredWidth()) {
				atRightEdge = true;
			} else {
				atRightEdge = false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			scrollState = ScrollState.TOUCH_SCROLL;
			stateListener.onScrollStateChanged(scrollState);
			// Removes a task posted by an earlier release, so it does not run while the finger is
			// still dragging.
			handler.removeCallbacks(scrollSettleTask);
			break;
		case MotionEvent.ACTION_UP:
			upX = ev.getX();
			upY = ev.getY();
			
			if(Math.abs(downX-upX)>50){
				// 手指离开屏幕时，直接回调停止滑动的接口
				handler.post(scrollSettleTask);
			}
			
			if (atLeftEdge && upX - downX > 50) {
			}
			if (atRightEdge && downX - upX > 50) {
			}
			break;
		}
		// The base class still handles every event, so the scrolling itself is unchanged.
		return super.dispatchTouchEvent(ev);
		
	}
	
	public void computeScroll() {
		super.computeScroll();
	};
	
	public interface ScrollStateListener{
		public void onScrollStateChanged(ScrollState state);
		public void onScrollIdle();
		
	}
	
	public enum ScrollState{ IDLE, TOUCH_SCROLL, FLING }
	private Runnable          scrollSettleTask   = new FlingStopRunnable(this);
	
	public void setHandler(Handler handler){
		this.handler = handler;
	}
	public void setOnScrollStateChangedListener(ScrollStateListener listener){
		stateListener = listener;
	}
	
}
