/*
 * Advances the guide overlay: each tap raises the fragment's guideStep by one and shows that step,
 * so a tap past the last step closes the overlay.
 */
package com.lornelio.ehome.ui.set;

import android.view.View;

class HomeGuideClickListener implements View.OnClickListener {
    
    final FamilyFragment fragment;

    HomeGuideClickListener(FamilyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.guideStep += 1;
        fragment.showGuideStep(fragment.guideStep);
    }
}
