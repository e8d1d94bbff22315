/*
 * Toggles the remind detail screen between viewing and editing through the title bar's modify
 * button; activity.isFinished being true means editing is on. The first tap enables input and
 * relabels the buttons. The second tap checks the end time and, if the check passes, saves the
 * title, time, repeat settings and content through the activity's config, then returns to viewing.
 */
package com.lornelio.ehome.ui.remind;

import android.view.View;

import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.title.ModifyTitleView;

import java.io.File;

class RemindShowModifyClickListener implements ModifyTitleView.OnModifyClickListener {

	final RemindShowActivity activity;
	
	RemindShowModifyClickListener( RemindShowActivity activity ){
		this.activity = activity;
	}
	
	@Override
	public void onModifyClick(View v) {
		Logger.info(this, "isEdite==" + activity.isFinished );
		if(activity.isFinished ){
			String newTitle = activity.titleEdit.getText().toString().trim();			
			// Text reminds send their text as fileUrl with no file. Other types send a File for
			// remindContent only when hasLocalContent is set, otherwise null and an empty fileUrl.
			File remindFile = null;
			String fileUrl = "";
			
			if( activity.remindInfo.contentType == 3 ){
				fileUrl = activity.remindInfo.remindContent;
			}
			else
			{
				if( activity.hasLocalContent ){
					remindFile = new File( activity.remindInfo.remindContent );
				}
			}
			Logger.info(this, "saveRemind==");
			Logger.info(this, "remindTime==" + activity.selectedTime );
			Logger.info(this, "remindInfo.deliverDeadTime==" + activity.remindInfo.deliverDeadTime);
			// Repeating reminders need an end time that is not before the remind time
			if(activity.remindInfo.remindRepeatType!=1&&
					(activity.remindInfo.deliverDeadTime==0l||
					activity.remindInfo.deliverDeadTime<activity.selectedTime)){
				// When the check fails, isFinished is left unchanged, so the screen stays in
				// editing and the time can be corrected. Example: repeat type 2 with
				// deliverDeadTime 0 shows this toast.
				ToastUtil.showToast(activity.activity, activity.getString(R.string.remind_end_time_error));
			}else{
				Logger.info(this, "saveRemind");
				activity.getConfig().saveRemind(UserSession.getInstance().getUid(),activity.remindInfo.rid, newTitle, remindFile, activity.remindInfo.contentType, 
						activity.remindInfo.deliverUserId, activity.selectedTime, activity.remindInfo.remindRepeatType, activity.remindInfo.deliverDeadTime, fileUrl, activity.remindInfo.contentDuration, activity.new SaveCallback() );
					
				activity.hasLocalContent = false;
				// The negation is taken before isFinished flips; it is false here, so input is
				// disabled as the screen leaves editing.
				activity.setInputEnabled(!activity.isFinished);
				
				activity.isFinished = !activity.isFinished;
				activity.titleView.modifyButton.setText(R.string.modify);
				activity.infoButton.setText( String.format( activity.context.getString( R.string.remind_countdown ), activity.countdownText) );
			}
		}
		else
		{
			activity.titleView.modifyButton.setText(R.string.finishi);
			activity.infoButton.setText(R.string.delete);
			// isFinished is false here, so input is enabled before the flag flips to true.
			activity.setInputEnabled(!activity.isFinished);
			
			activity.isFinished = !activity.isFinished;
			
		}
	}

}
