/*
 * Reads the phone's contacts in the background for PhoneContactsActivity and marks each contact
 * whose number matches a friend or a family record. Then, on the main thread, it builds the list
 * adapter and attaches the row and index bar listeners. Results go straight into the activity's
 * fields, which the listener classes read later through this task's activity field.
 */
package com.lornelio.ehome.ui.contacts;

import android.os.AsyncTask;

import com.lornelio.ehome.R;
import com.lornelio.ehome.health.model.Contact;
import com.lornelio.ehome.model.FriendInfo;
import com.lornelio.ehome.model.UserInfo;
import com.lornelio.ehome.sdk.db.FamilyDao;
import com.lornelio.ehome.sdk.db.FriendDao;
import com.lornelio.ehome.ui.adapter.ContactAdapter;
import com.lornelio.ehome.util.ContactLoader;
import com.lornelio.ehome.widget.IndexBar;

import java.util.ArrayList;

class PhoneContactsLoadTask extends AsyncTask<Void, Void, Void> {

    final PhoneContactsActivity activity;

    PhoneContactsLoadTask(final PhoneContactsActivity activity) {

        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {

        // The list is replaced on the activity itself, so the listeners created in onPostExecute
        // read these same Contact objects.
        activity.contacts = ContactLoader.readContacts(activity.self);

        // State 1 marks a contact whose number equals a friend's phone. The comparison is an exact
        // string match, so the same number written in a different format does not match.
        for (int i = 0; i < activity.contacts.size(); i++) {

            Contact contact = activity.contacts.get(i);
            ArrayList<FriendInfo> friendDBList = FriendDao.listFriends();
            if (friendDBList != null) {
                for (int j = 0; j < friendDBList.size(); j++) {
                    if (contact.getNumber().equals(friendDBList.get(j).phone)) {
                        contact.setState(1);
                    }
                }
            }
        }

        // This pass runs second, so a number found in both the friend and the family lists ends
        // with state 2.
        for (int i = 0; i < activity.contacts.size(); i++) {

            Contact contact = activity.contacts.get(i);
            ArrayList<UserInfo> userDBList = FamilyDao.listType1(false);
            if (userDBList != null) {
                for (int j = 0; j < userDBList.size(); j++) {
                    if (contact.getNumber().equals(userDBList.get(j).phone)) {
                        contact.setState(2);
                    }
                }
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        // The adapter always gets an AdapterItemClickListener, which acts only when contactsType
        // is not 0.
        activity.adapter = new ContactAdapter(activity.self, activity.contacts, new AdapterItemClickListener(this), activity.contactsType);
        activity.listView.setAdapter(activity.adapter);

        // Types 2 and 3 also get a whole-row listener; other types have only the adapter's
        // listener.
        if (activity.contactsType == 2) {
            activity.listView.setOnItemClickListener(new FriendItemClickListener(this));
        } else if (activity.contactsType == 3) {
            activity.listView.setOnItemClickListener(new NonFriendItemClickListener(this));
        }

        // The index bar listener is attached only after the contacts are loaded and the adapter is
        // set.
        activity.indexBar = (IndexBar) activity.findViewById(R.id.ib);
        activity.indexBar.setOnIndexSelectedListener(new IndexBarSelectionListener(this));
    }
}
