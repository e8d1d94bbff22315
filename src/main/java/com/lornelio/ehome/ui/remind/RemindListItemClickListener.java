/*
 * Opens the detail screen for a tapped reminder in the activity's list. Reminders with
 * remindSendType 2 are routed by contentType: 3 goes to the text screen, 1 to the audio screen and
 * any other value to the video screen, each started with the same four extras. All other send
 * types go through ActivityLauncher.openRemindDetail.
 */
package com.lornelio.ehome.ui.remind;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lornelio.ehome.model.Reminder;
import com.lornelio.ehome.app.ActivityLauncher;
import com.lornelio.ehome.util.Logger;

class RemindListItemClickListener implements AdapterView.OnItemClickListener {

	final RemindListActivity activity;
	
	RemindListItemClickListener( RemindListActivity activity ){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes reminds directly, so that list must hold the adapter's rows in the same
		// order.
		Reminder reminder = activity.reminds.get(position);
		Logger.info(this, "info.isReaded" + reminder.isReaded);
		if (reminder != null) {
			if (reminder.remindSendType == 2) {
				switch (reminder.contentType) {
				case 3: {
					Intent intent = new Intent(activity.context, RemindTextShowActivity.class);
					intent.putExtra("remindId", reminder.rid);
					intent.putExtra("remindName", reminder.remindTitle);
					intent.putExtra("type", reminder.remindSendType);
					intent.putExtra("is_read", reminder.isReaded);
					activity.startActivity(intent);
				}
					break;

				case 1: {
					Intent intent = new Intent(activity.context, RemindAudioShowActivity.class);
					intent.putExtra("remindId", reminder.rid);
					intent.putExtra("remindName", reminder.remindTitle);
					intent.putExtra("type", reminder.remindSendType);
					intent.putExtra("is_read", reminder.isReaded);
					activity.startActivity(intent);
				}
					break;

				// Example: send type 2 with contentType 2 lands here and starts
				// RemindVideoShowActivity.
				default: {
					Intent intent = new Intent(activity.context, RemindVideoShowActivity.class);
					intent.putExtra("remindId", reminder.rid);
					intent.putExtra("remindName", reminder.remindTitle);
					intent.putExtra("type", reminder.remindSendType);
					intent.putExtra("is_read", reminder.isReaded);
					activity.startActivity(intent);
				    
					break;
				}

				}

			} else {
				// For send types other than 2, the rid, false and the send type are passed on to
				// the launcher.
				ActivityLauncher.openRemindDetail(activity.context, reminder.rid, false, reminder.remindSendType);
			}
		}

	}

}
