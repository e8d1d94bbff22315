/*
 * Records which row of a WatchContactsAdapter has focus, by reading the focused view's Integer
 * position tag into selectedPosition; losing focus changes nothing.
 */
package com.lornelio.ehome.ui.adapter;

import android.view.View;

class FocusTagListener implements View.OnFocusChangeListener {
    final WatchContactsAdapter editor;

    FocusTagListener(WatchContactsAdapter editor) {
        this.editor = editor;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            editor.selectedPosition = ((Integer) view.getTag()).intValue();
        }

    }
}
