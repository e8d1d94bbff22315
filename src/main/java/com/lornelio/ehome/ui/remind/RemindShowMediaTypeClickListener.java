/*
 * Handles the three media-type buttons of the remind detail screen, first closing the member popup
 * if it is showing. Text opens ModifyActivity with the current text content, while audio and video
 * open RecordActivity for a result.
 */
package com.lornelio.ehome.ui.remind;

import android.content.Intent;
import android.view.View;

import com.lornelio.ehome.R;
import com.lornelio.ehome.ui.ModifyActivity;

class RemindShowMediaTypeClickListener implements View.OnClickListener {

	final RemindShowActivity activity;
	
	RemindShowMediaTypeClickListener( RemindShowActivity activity ){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.memberPopup != null && activity.memberPopup.isShowing()) {
			activity.memberPopup.dismiss();
		}

		int Id = v.getId();
		Intent intent = new Intent();
		switch (Id) {
		case R.id.imgbt_text:
			// Non-text reminds start the editor empty; only contentType 3 passes remindContent as
			// the initial text.
			String fileUrl = "";
			if( activity.remindInfo.contentType == 3 ){
				fileUrl = activity.remindInfo.remindContent;
			}
			
			
			intent.setClass(activity.activity, ModifyActivity.class);
			intent.putExtra("content", fileUrl );
			intent.putExtra("type", 0);
			activity.openPage(intent);
			break;
		case R.id.imgbt_audio:
			intent.setClass(activity.activity, RecordActivity.class);
			intent.putExtra("remindRepeatType", 1);
			// Request codes 3 for audio and 2 for video come back in the activity's
			// onActivityResult and tell the two recordings apart.
			activity.startActivityForResult(intent, 3);
			break;
		case R.id.imgbt_video:
			intent.setClass(activity.activity, RecordActivity.class);
			intent.putExtra("remindRepeatType", 2);
			activity.startActivityForResult(intent, 2);
			break;

		default:
			break;
		}
	}

}
