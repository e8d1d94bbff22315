/*
 * Smoothly scrolls the panel's horizontal scroll view to the panel's stored scrollPosition, with
 * the vertical offset held at 0.
 */
package com.lornelio.ehome.widget;

class BarChartScrollRunnable implements Runnable {

	final BarChartPanelSleep panel;

	BarChartScrollRunnable(BarChartPanelSleep panel) {
		this.panel = panel;
	}

	public void run() {
		this.panel.getHorizontalScrollView().smoothScrollTo(
				this.panel.scrollPosition, 0);
	}
}
