/*
 * Finishes a freshly composed group avatar. It records the file under the group id and face token
 * in GroupDao, so the next load with the same faces finds the stored path. It then shows the image
 * on the owning GroupIcon.
 */
package com.lornelio.ehome.widget.icon;

import com.lornelio.ehome.sdk.db.GroupDao;
import com.lornelio.ehome.sdk.resource.StringCallback;

import java.io.File;

class GroupIconSaveCallback implements StringCallback {

    GroupIconSaveCallback(GroupIcon holder, String id, String token){
        owner = holder;
        key = id;
        suffix = token;
    }

    GroupIcon owner;
    String key, suffix;

    @Override
    public void onResult(String localFile) {
        GroupDao.updateGroupIcon(key, suffix, localFile);
        owner.setViewIcon(new File(localFile));
    }
}
