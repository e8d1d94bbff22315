/*
 * Accept-button handler for the list of other families: it sends operateFamily with the tapped
 * family's id, code and uid, hands the reply to a new JoinRequestListener of the activity, then
 * records the row in selectedIndex.
 */
package com.lornelio.ehome.ui.operate;

import android.view.View;

import com.lornelio.ehome.ui.adapter.JoinOtherAdapter;

class FamilyItemClickListener implements JoinOtherAdapter.OnAcceptClickListener {
    final JoinOtherFamilyActivity activity;
    FamilyItemClickListener(JoinOtherFamilyActivity joinOtherFamilyActivity) {
        activity = joinOtherFamilyActivity;
    }

    @Override
    public void onAcceptClick(View view, int position) {
        activity.getConfig().operateFamily(activity.families.get(position).getFamilyId(), activity.families.get(position).getFamilyCode(), activity.families.get(position).getUid(), 1,
                2, activity.new JoinRequestListener());
        activity.selectedIndex = position;
    }
}
