/*
 * Click listener that does nothing; the quit dialog uses it for its cancel button, so cancelling
 * sends no request.
 */
package com.lornelio.ehome.ui.set;

import android.view.View;

class NoopClickListener implements View.OnClickListener {
    
    final FamilyFragment fragment;

    NoopClickListener(FamilyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
    }
}
