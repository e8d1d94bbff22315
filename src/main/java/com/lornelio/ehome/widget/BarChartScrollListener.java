/*
 * Turns scroll-state callbacks from a MyhorizontalScrollView into bar selection on a
 * BarChartPanelSleep. While scrolling, it finds the bar under the screen's centre and tells the
 * panel's chartListener when that bar changes. Once scrolling is idle, it also redraws the panel
 * and posts the panel's scroll runnable. Both callbacks skip this work while the panel's clicked
 * flag is set.
 */
package com.lornelio.ehome.widget;

import com.lornelio.ehome.util.Logger;

class BarChartScrollListener implements
		MyhorizontalScrollView.ScrollStateListener {

	final BarChartPanelSleep panel;

	final MyhorizontalScrollView view;

	BarChartScrollListener(BarChartPanelSleep panel,
			MyhorizontalScrollView scrollView) {
		this.panel = panel;
		this.view = scrollView;
	}

	@Override
	public void onScrollStateChanged(
			MyhorizontalScrollView.ScrollState state) {
		Logger.info("onScrollChanged", "isClick==" + this.panel.clicked);
		if (!this.panel.clicked) {

			// The probe point is the scroll offset plus half the screen width; for example, offset
			// 300 with width 720 probes x = 660.
			this.panel.currentItem = (this.panel.indexAt(this.view
					.getScrollX() + this.panel.screenWidth / 2));
			if ((this.panel.lastItem != this.panel.getCrurentItem())
					&& (this.panel.chartListener != null)) {
				this.panel.chartListener
						.onItemChanged(this.panel.getCrurentItem());
			}
			this.panel.scrollPosition = this.panel.getScrollPosition();
			this.panel.lastItem = this.panel.getCrurentItem();
		}
	}

	@Override
	public void onScrollIdle() {
		Logger.info("onScrollStop", "isClick==" + this.panel.clicked);
		if (!this.panel.clicked) {
			this.panel.currentItem = (this.panel.indexAt(this.view
					.getScrollX() + this.panel.screenWidth / 2));
			this.panel.scrollPosition = this.panel.getScrollPosition();
			this.panel.lastItem = this.panel.getCrurentItem();
			this.panel.invalidate();
			this.panel.handler.post(this.panel.scrollRunnable);
		}
		// Cleared on every idle, so a click suppresses scroll handling only until the next idle.
		this.panel.clicked = false;
	}
}
