/*
 * When the delete button is tapped and the text reminder has an id, sends a delete request for
 * that id and type under the current uid. The result goes to a new TextDeleteCallback on the
 * activity, and an empty id means nothing is sent.
 */
package com.lornelio.ehome.ui.remind;

import android.text.TextUtils;
import android.view.View;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.widget.title.DeleteTitleView;

class TextDeleteListener implements DeleteTitleView.OnDeleteClickListener {
    final RemindTextShowActivity activity;
    TextDeleteListener(RemindTextShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeleteClick(View view) {
        if (!TextUtils.isEmpty(activity.remindId)) {
            activity.getConfig().deleteRemind(UserSession.getInstance().getUid(), activity.remindId, activity.remindType,
                    activity.new TextDeleteCallback());
        }
    }
}
