/*
 * Refreshes FamilyContactsFragment when a family notify push arrives by reloading members in place
 * and redrawing the adapter.
 */
package com.lornelio.ehome.ui.contacts;

import com.lornelio.ehome.sdk.callback.PushHandlerAdapter;
import com.lornelio.ehome.sdk.protocol.push.FamilyNotifyPush;

class FamilyNotifyPushHandler extends PushHandlerAdapter {
    final FamilyContactsFragment fragment;

    FamilyNotifyPushHandler(FamilyContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onFamilyNotifyPushHandler(FamilyNotifyPush notify) {
        fragment.loadMembers();
        fragment.adapter.notifyDataSetChanged();
        // The return value is left to PushHandlerAdapter's default.
        return super.onFamilyNotifyPushHandler(notify);
    }
}
