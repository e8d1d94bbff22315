/*
 * A click listener that holds a UserInfoActivity reference but does nothing when clicked.
 */
package com.lornelio.ehome.ui.contacts;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    final UserInfoActivity activity;


    NoOpClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
