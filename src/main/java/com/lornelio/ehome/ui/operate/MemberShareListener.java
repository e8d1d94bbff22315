/*
 * Share-result callback for the add-member screen: a post that finishes with status code 200 shows
 * a short success toast on the activity, while other codes and the no-argument callback do
 * nothing.
 */
package com.lornelio.ehome.ui.operate;

import android.widget.Toast;

import com.lornelio.ehome.R;
import com.umeng.socialize.bean.ay;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Umeng - 分享回调
 */
class MemberShareListener implements SocializeListeners.SnsPostListener {

    final AddMemberActivity activity;

    MemberShareListener(AddMemberActivity addMemberActivity) {
        activity = addMemberActivity;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(com.umeng.socialize.bean.p target, int statusCode, ay extra) {
        if (statusCode == 200) {
            // 处理分享完成后的逻辑
            Toast.makeText(activity, R.string.shared_success, Toast.LENGTH_SHORT).show();
        }
    }
}
