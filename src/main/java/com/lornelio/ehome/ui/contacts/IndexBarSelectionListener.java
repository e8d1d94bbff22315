/*
 * Drives the index bar of the contacts screen. While the letter changes, the letter is shown in an
 * overlay text view and the list jumps to it; selecting a letter hides the overlay.
 */
package com.lornelio.ehome.ui.contacts;

import android.view.View;

import com.lornelio.ehome.widget.IndexBar;

class IndexBarSelectionListener implements IndexBar.OnLetterListener {

    final PhoneContactsLoadTask task;


    IndexBarSelectionListener(final PhoneContactsLoadTask task) {

        this.task = task;
    }

    @Override
    public void onLetterSelected(char letter) {

        // Only the overlay is hidden here; all scrolling happens in onLetterChanged.
        task.activity.showTextView.setVisibility(View.GONE);
    }

    @Override
    public void onLetterChanged(char letter) {

        task.activity.showTextView.setVisibility(View.VISIBLE);
        task.activity.showTextView.setText(letter + "");

        // An exact header match comes first, then the first header with a greater sortKey. For the
        // letter M with headers K and P, the first loop fails and the P header is selected.
        for (int i = 0; i < task.activity.contacts.size(); i++) {
            if (task.activity.contacts.get(i).isHead() && task.activity.contacts.get(i).getSortKey() == letter) {
                task.activity.listView.setSelection(i);
                return;
            }
        }

        for (int i = 0; i < task.activity.contacts.size(); i++) {
            if (task.activity.contacts.get(i).isHead() && task.activity.contacts.get(i).getSortKey() > letter) {
                task.activity.listView.setSelection(i);
                return;
            }
        }

        // 如果都没找到..定位到尾部
        task.activity.listView.setSelection(task.activity.contacts.size() - 1);
    }
}
