/*
 * Stores the downloaded resource for a shown reminder as the activity's remindDetail, reaching the
 * activity through the DetailCallback that owns this callback.
 */
package com.lornelio.ehome.ui.remind;

import com.lornelio.ehome.model.DownloadInfo;
import com.lornelio.ehome.sdk.resource.ResourceCallback;

class RemindShowInfoCallback implements ResourceCallback {
    final RemindShowActivity.DetailCallback owner;
    RemindShowInfoCallback(RemindShowActivity.DetailCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResourceLoaded(DownloadInfo res) {
        owner.activity.remindDetail = res;
    }
}
