/*
 * Share-result callback for the find-friend screen: when a post finishes with status code 200 it
 * shows a short success toast on the activity, and the no-argument callback does nothing.
 */
package com.lornelio.ehome.ui.operate;

import android.widget.Toast;

import com.lornelio.ehome.R;
import com.umeng.socialize.bean.ay;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Umeng - 分享回调
 */
class FriendShareListener implements SocializeListeners.SnsPostListener {
    final FindNewFriendActivity activity;
    FriendShareListener(FindNewFriendActivity findNewFriendActivity) {
        activity = findNewFriendActivity;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(com.umeng.socialize.bean.p target, int statusCode, ay extra) {
        // Any status code other than 200 is dropped without feedback.
        if (statusCode == 200) {
            // 处理分享完成后的逻辑
            Toast.makeText(activity, R.string.shared_success, Toast.LENGTH_SHORT).show();
        }
    }
}
