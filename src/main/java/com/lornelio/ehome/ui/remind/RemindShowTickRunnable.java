/*
 * Each run posts activity.countdownTask with a 1000 ms delay and sends message 0 to
 * countdownHandler; if countdownTask is this runnable, it repeats once a second.
 */
package com.lornelio.ehome.ui.remind;

class RemindShowTickRunnable implements Runnable {

	final RemindShowActivity activity;
	
	RemindShowTickRunnable( RemindShowActivity activity ){
		this.activity = activity;
	}
	
	
	@Override
	public void run() {
		activity.countdownHandler.postDelayed( activity.countdownTask, 1000 );
		activity.countdownHandler.sendEmptyMessage( 0 );
	}

}
