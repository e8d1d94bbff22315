package com.lornelio.ehome.ui.contacts;

import android.view.View;
import android.widget.AdapterView;

import com.lornelio.ehome.ui.model.ChatOpenEvent;
import com.lornelio.ehome.util.PhoneUtils;

import a.a.a.c_2;

class NonFriendItemClickListener implements AdapterView.OnItemClickListener {

    final PhoneContactsLoadTask task;


    NonFriendItemClickListener(final PhoneContactsLoadTask task) {

        this.task = task;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Invalid numbers are ignored; a valid pick posts number and name for the add-member
        // screen, then closes the selection screen.
        if (PhoneUtils.isPhoneNumber(task.activity, task.activity.contacts.get(position).getNumber())) {

            c_2.a().e(new ChatOpenEvent(task.activity.contacts.get(position).getNumber(), task.activity.contacts.get(position).getName()));
            task.activity.finishPage();
        }
    }
}
