/*
 * Handles a tap on a row of the phone contacts adapter: when the activity's contactsType is not 0
 * and the row's number passes PhoneUtils.isPhoneNumber, it sends an SMS with the
 * R.string.message_info text to that number.
 */
package com.lornelio.ehome.ui.contacts;

import android.view.View;

import com.lornelio.ehome.R;
import com.lornelio.ehome.ui.adapter.OnItemClickListener;
import com.lornelio.ehome.util.PhoneUtils;

class AdapterItemClickListener implements OnItemClickListener {

    final PhoneContactsLoadTask task;


    AdapterItemClickListener(final PhoneContactsLoadTask task) {

        this.task = task;
    }

    @Override
    public void onItemClick(View v, int position) {

        if (task.activity.contactsType != 0) {
            // The position is stored before the number check, so it changes even when no SMS is
            // sent.
            task.activity.position = position;
            if (PhoneUtils.isPhoneNumber(task.activity, task.activity.contacts.get(position).getNumber())) {
                task.activity.sendSms(task.activity.getString(R.string.message_info), task.activity.contacts.get(position).getNumber());
            }
        }
    }

}
