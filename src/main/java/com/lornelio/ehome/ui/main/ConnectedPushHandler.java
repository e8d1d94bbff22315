/*
 * Reacts to a connected push by asking the activity's config for public data. The request gets a
 * new MainActivity.PublicDataCallback bound to the same activity.
 */
package com.lornelio.ehome.ui.main;

import com.lornelio.ehome.sdk.callback.PushHandlerAdapter;
import com.lornelio.ehome.sdk.protocol.push.ConnectedPush;

class ConnectedPushHandler extends PushHandlerAdapter {

    final MainActivity activity;

    ConnectedPushHandler(MainActivity mainActivity) {
        super();
        this.activity = mainActivity;
    }

    @Override
    public boolean onConnectedPushHandler(ConnectedPush push) {
        super.onConnectedPushHandler(push);
        this.activity.getConfig().requestPublicData(activity.new PublicDataCallback());
        // Returns false once the request has been issued; the adapter's own handling runs first.
        return false;
    }

}
