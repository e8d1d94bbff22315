/*
 * Copies edited phone text into the SosContact at the adapter's selectedPosition, which
 * FocusTagListener sets. Focus must therefore move to a row before its edits land there, and
 * writes happen only while bindingEnabled is true.
 */
package com.lornelio.ehome.ui.adapter;

import android.text.Editable;
import android.text.TextWatcher;

import com.lornelio.ehome.model.SosContact;

class PhoneTextWatcher implements TextWatcher {
    final WatchContactsAdapter editor;

    PhoneTextWatcher(WatchContactsAdapter editor) {
        this.editor = editor;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        if (editor.bindingEnabled) {
            ((SosContact) editor.items.get(editor.selectedPosition)).phone = s.toString();
        }
    }
}
