/*
 * Row click for the phone contacts list when contactsType is 2. A tap on a row whose number passes
 * PhoneUtils.isPhoneNumber passes that number, wrapped in a TextEvent, to c_2.a().e and closes the
 * page; other taps do nothing.
 */
package com.lornelio.ehome.ui.contacts;

import android.view.View;
import android.widget.AdapterView;

import com.lornelio.ehome.ui.model.TextEvent;
import com.lornelio.ehome.util.PhoneUtils;

import a.a.a.c_2;

class FriendItemClickListener implements AdapterView.OnItemClickListener {

    final PhoneContactsLoadTask task;


    FriendItemClickListener(final PhoneContactsLoadTask task) {

        this.task = task;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (PhoneUtils.isPhoneNumber(task.activity, task.activity.contacts.get(position).getNumber())) {

            //发送textEvent
            c_2.a().e(new TextEvent(task.activity.contacts.get(position).getNumber()));
            task.activity.finishPage();
        }
    }
}
