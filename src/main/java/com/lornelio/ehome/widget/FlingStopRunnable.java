/*
 * Polls a MyhorizontalScrollView's scroll offset through its handler to detect when a fling ends.
 * An unchanged offset sets the state to IDLE, fires both listener callbacks and ends the polling.
 * A changed offset reports FLING, stores the offset and reposts this runnable after
 * swipeThreshold.
 */
package com.lornelio.ehome.widget;

import com.lornelio.ehome.util.Logger;

/**
 * 持续刷新当前坐标，当坐标和上一次相同，说明滚动已经停止
 */
class FlingStopRunnable implements Runnable {

	final MyhorizontalScrollView scrollView;

	FlingStopRunnable(MyhorizontalScrollView scrollView) {
		this.scrollView = scrollView;
	}

	public void run() {
		if (this.scrollView.getScrollX() == this.scrollView.lastPosition) {
			Logger.debug("", "停止滚动");
			this.scrollView.scrollState = MyhorizontalScrollView.ScrollState.IDLE;
			if (this.scrollView.stateListener != null) {
				this.scrollView.stateListener
						.onScrollStateChanged(this.scrollView.scrollState);
				this.scrollView.stateListener.onScrollIdle();
			}

			// Removes any pending post of this runnable, so no further polls run after idle.
			this.scrollView.handler.removeCallbacks(this);
		} else {
			Logger.debug("", "Fling。。。。。");
			this.scrollView.scrollState = MyhorizontalScrollView.ScrollState.FLING;
			if (this.scrollView.stateListener != null) {
				this.scrollView.stateListener
						.onScrollStateChanged(this.scrollView.scrollState);
			}
			// Stored before reposting, so the next run compares against this offset.
			this.scrollView.lastPosition = this.scrollView.getScrollX();
			this.scrollView.handler.postDelayed(this,
					this.scrollView.swipeThreshold);
		}
	}
}
