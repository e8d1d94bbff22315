/*
 * Handles the title bar's delete button on the audio remind screen by asking the activity's config
 * to delete the shown remind, with its type, for the session user.
 */
package com.lornelio.ehome.ui.remind;

import android.text.TextUtils;
import android.view.View;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.widget.title.DeleteTitleView;

class RemindAudioDeleteClickListener implements DeleteTitleView.OnDeleteClickListener {

	final RemindAudioShowActivity activity;
	
	RemindAudioDeleteClickListener( RemindAudioShowActivity activity ){
		this.activity = activity;
	}
	
	@Override
	public void onDeleteClick(View v) {
		// TextUtils.isEmpty is true for both null and "", so with no remind id the tap is ignored.
		if( !TextUtils.isEmpty( activity.remindId ) ){	
			activity.getConfig().deleteRemind( UserSession.getInstance().getUid(), activity.remindId, activity.remindType, activity.new AudioDeleteCallback() );
		}
	}
}
