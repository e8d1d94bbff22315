/*
 * Scrolls CreateGroupActivity's list to the section for the letter currently touched on an
 * IndexBar; only onLetterChanged acts, and onLetterSelected does nothing.
 */
package com.lornelio.ehome.ui.contacts;

import com.lornelio.ehome.widget.IndexBar;

class CreateGroupIndexBarListener implements IndexBar.OnLetterListener {
    final CreateGroupActivity activity;

    CreateGroupIndexBarListener(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterSelected(char letter) {

    }

    @Override
    public void onLetterChanged(char letter) {
        // The first pass looks for a head row whose sortKey equals the letter; when none matches,
        // i ends equal to the list size.
        int i = 0;
        for (; i < activity.contacts.size(); i++) {
            if (activity.contacts.get(i).isHead && activity.contacts.get(i).sortKey == letter) {
                break;
            }
        }
        if (i < activity.contacts.size()) {
            activity.listView.setSelection(i);
            return;
        }
        // The fallback picks the first head after the letter: with heads A, C, F, letter B selects
        // C's row, and a letter past every head, such as Z, selects the last row.
        for (i = 0; i < activity.contacts.size(); i++) {
            if (activity.contacts.get(i).isHead && activity.contacts.get(i).sortKey > letter) {
                break;
            }
        }
        if (i < activity.contacts.size()) {
            activity.listView.setSelection(i);
            return;
        }
        activity.listView.setSelection(activity.contacts.size() - 1);
    }
}
