/*
 * Receives the result of fetching a remote voice message and plays the downloaded copy. Result
 * codes 0 and 1 count as usable and play the local path; a null result or any other code shows a
 * download-not-finished toast instead.
 */
package com.lornelio.ehome.ui.adapter;

import com.lornelio.ehome.R;
import com.lornelio.ehome.model.ChatMessage;
import com.lornelio.ehome.model.DownloadInfo;
import com.lornelio.ehome.sdk.resource.ResourceCallback;
import com.lornelio.ehome.util.ToastUtil;

class DownloadCallback implements ResourceCallback {
    final ChatListAdapter adapter;
    final ChatMessage message;

    DownloadCallback(ChatListAdapter chatListAdapter, ChatMessage record) {
        adapter = chatListAdapter;
        message = record;
    }

    public void onResourceLoaded(DownloadInfo info) {
        if ((info != null) && (info.getResultCode() == 1 || info.getResultCode() == 0)) {
            adapter.audioPlayer.play(info.getLocalPath(), new AudioPlayCompletionListener(this));
        } else {
            ToastUtil.showToast(adapter.activity,
                    adapter.activity.getString(R.string.download_not_finish));
        }
    }
}
