/*
 * Scrolls a FriendContactsFragment's friend list when the index bar's current letter changes;
 * selecting a letter does nothing here.
 */
package com.lornelio.ehome.ui.contacts;

import com.lornelio.ehome.widget.IndexBar;

class IndexBarListener implements IndexBar.OnLetterListener {

    final FriendContactsFragment owner;

    IndexBarListener(FriendContactsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLetterSelected(char c) {
    }

    @Override
    public void onLetterChanged(char c) {
        // jump to the section of the letter, else to the next section after it, else to the end
        for (int i = 0; i < owner.friends.size(); i++) {
            // Only rows flagged isHead are candidates, and their sortKey is compared with the
            // letter as a char.
            if (owner.friends.get(i).isHead && owner.friends.get(i).sortKey == c) {
                owner.listView.setSelection(i);
                return;
            }
        }
        // For example, with heads A and C, letter B finds no exact head and selects C's head;
        // letter Z finds neither and falls through to the last row.
        for (int i = 0; i < owner.friends.size(); i++) {
            if (owner.friends.get(i).isHead && owner.friends.get(i).sortKey > c) {
                owner.listView.setSelection(i);
                return;
            }
        }
        // With an empty friend list this passes -1.
        owner.listView.setSelection(owner.friends.size() - 1);
    }

}
