/*
 * Keeps the BarChartPanel's current and selected item in step with the scroll view it watches,
 * reading and writing the panel's fields directly.
 */
package com.lornelio.ehome.widget;

import com.lornelio.ehome.util.Logger;

/**
 * BarChartPanel 的滚动监听，与 BarChartPanelSleep 的 BarChartScrollListener 相同：
 * 拖动时屏幕中间的柱子成为当前项，变化时通知 onItemClicked；停止后滚到该柱子居中。
 */
class HorizontalScrollListener implements
		MyhorizontalScrollView.ScrollStateListener {

	final BarChartPanel panel;

	final MyhorizontalScrollView view;

	HorizontalScrollListener(BarChartPanel panel,
			MyhorizontalScrollView scrollView) {
		this.panel = panel;
		this.view = scrollView;
	}

	/**
	 * Ignored while panel.clicked is set, so a tap-driven scroll does not recompute the item or
	 * fire onItemClicked.
	 */
	@Override
	public void onScrollStateChanged(
			MyhorizontalScrollView.ScrollState state) {
		Logger.info("onScrollChanged", "isClick==" + this.panel.clicked);
		if (!this.panel.clicked) {
			// The item is taken at the middle of the screen in content coordinates: with scrollX
			// 300 and screenWidth 720, xToItem gets 300 + 360 = 660.
			this.panel.currentItem = (this.panel.xToItem(this.view
					.getScrollX() + this.panel.screenWidth / 2));
			// onItemClicked fires only when the item differs from the last selected one and a
			// listener is set, so repeated scroll events over the same bar do not repeat it.
			if ((this.panel.selectedItem != this.panel.getCrurentItem())
					&& (this.panel.chartListener != null)) {
				this.panel.chartListener
						.onItemClicked(this.panel.getCrurentItem());
			}
			this.panel.scrollPosition = this.panel.getScrollPosition();
			this.panel.selectedItem = this.panel.getCrurentItem();
		}
	}

	@Override
	public void onScrollIdle() {
		Logger.info("onScrollStop", "isClick==" + this.panel.clicked);
		if (!this.panel.clicked) {
			this.panel.currentItem = (this.panel.xToItem(this.view
					.getScrollX() + this.panel.screenWidth / 2));
			this.panel.scrollPosition = this.panel.getScrollPosition();
			this.panel.selectedItem = this.panel.getCrurentItem();
			this.panel.invalidate();
			this.panel.handler.post(this.panel.scrollRunnable);
		}
		// The tap flag is cleared on every idle, whether or not it was set, so a tap suppresses
		// handling only until the next idle.
		this.panel.clicked = false;
	}
}
