/*
 * Runs the video reminder detail page. initViews reads the intent extras and wires the title bar,
 * then requests the reminder detail from the server. On success, RemindDetailCallback keeps the
 * server copy, starts the video download, fills the header, saves the reminder locally and can
 * mark it read. On failure, VideoFetchThread reads the local copy and hands it to
 * RemindVideoHandler, which runs the same load. The download callbacks create the MediaPlayer and
 * set up the PlayerView, deletion goes through RemindDeleteCallback, and orientation changes show
 * or hide the surrounding bars and resize the video.
 */
package com.lornelio.ehome.ui.remind;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.DownloadInfo;
import com.lornelio.ehome.model.Reminder;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.db.RemindStore;
import com.lornelio.ehome.sdk.protocol.request.AbstractRequest;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.RemindDetailResponse;
import com.lornelio.ehome.sdk.protocol.response.SimpleResponse;
import com.lornelio.ehome.sdk.resource.ResourceLoader;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.util.PhoneUtils;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.PlayerView;
import com.lornelio.ehome.widget.icon.BaseIcon;
import com.lornelio.ehome.widget.icon.IconLoader;
import com.lornelio.ehome.widget.title.DeleteTitleView;

/**
 * 提醒视频详情页
 */
public class RemindVideoShowActivity extends BaseActivity implements
        PlayerView.OnChangeScreenClickListener, PlayerView.OnPlayerCompletionListener {

    /**
     * Assigned only when a video resource loads with result code 0 or 1; until then it is null,
     * which is why the orientation code checks it.
     */
    PlayerView player;
    /**
     * Comes from the "remindId" extra; when it is empty, no detail request is sent and the delete
     * button does nothing.
     */
    String remindId;
    String remindName;
    private RemindVideoShowActivity self;
    /**
     * Comes from the "type" extra, with 1 as the default, and is sent with the detail and delete
     * requests and used for the local read mark and local delete.
     */
    int remindType;
    /**
     * Comes from the "is_read" extra, with 1 as the default; only the value 0 leads to marking the
     * reminder read after a successful detail load.
     */
    private int isRead;
    /**
     * Holds the server copy on success or the local-store copy on failure, and is read by the
     * handler, the sync thread and the share listener.
     */
    Reminder remindInfo;
    /**
     * Created by whichever resource callback sets up playback, and released in onDestroy when it
     * is not null.
     */
    MediaPlayer mediaPlayer;
    BaseIcon iconView;
    TextView nameView;
    private DeleteTitleView titleView;
    private LinearLayout bottomLayout;
    /**
     * Result of the latest resource load; a null value or a result code other than 0 or 1 means no
     * player is built.
     */
    DownloadInfo remindDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remind_video_show;
    }

    @Override
    protected void initViews() {
        self = this;
        // getExtras() is null when the intent carries no extras, so the page must be started with
        // at least remindId and remindName.
        remindId = getIntent().getExtras().getString("remindId");
        remindName = getIntent().getExtras().getString("remindName");
        remindType = getIntent().getIntExtra("type", 1);
        isRead = getIntent().getIntExtra("is_read", 1);

        nameView = (TextView) findViewById(R.id.tv_name);
        iconView = (BaseIcon) findViewById(R.id.bi_icon);

        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        titleView = (DeleteTitleView) findViewById(R.id.dtv_remind_video);
        titleView.setTitle(remindName);
        titleView.setOnBackClickListener(new VideoBackListener(this));
        titleView.setOnDeleteClickListener(new VideoDeleteListener(this));

        // Without an id the page sends no request, so the name, the avatar and the video stay
        // empty.
        if (!TextUtils.isEmpty(remindId)) {
            getConfig().requestRemindDetail(UserSession.getInstance().getUid(), remindId, remindType,
                    new RemindDetailCallback());
        }

        // VideoShareListener reads fields of remindInfo, so it depends on a reminder having been
        // loaded first.
        iconView.setOnClickListener(new VideoShareListener(this));
    }

    @Override
    protected void onDestroy() {
        // 视频未加载时没有播放器
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * Created together with the activity, so VideoFetchThread can post to it; it rebuilds the page
     * from remindInfo on message 0.
     */
    Handler handler = new RemindVideoHandler(this);

    /**
     * Outcome of the detail request: success uses the server copy, and failure falls back to the
     * local store. The activity field is the route by which VideoInfoCallback, VideoSyncThread and
     * VideoFetchThread reach the page.
     */
    class RemindDetailCallback extends EventCallback {
        final RemindVideoShowActivity activity = RemindVideoShowActivity.this;

        private RemindDetailCallback() {
        }

        @Override
        public void onPrepareEvent(AbstractRequest request) {
            super.onPrepareEvent(request);
        }

        @Override
        public void onSuccess(int method, AbstractResponse response) {

            Logger.info(this, "onLoginSuccess");
            // The cast assumes this callback is used only for detail requests, and doParse() must
            // run before remindInfo is read from the response.
            RemindDetailResponse detailResponse = (RemindDetailResponse) response;
            detailResponse.doParse();
            Logger.debug(this, "response is " + detailResponse);
            Logger.info(detailResponse.remindInfo, "response.remindInfo.remindTitle=="
                    + (detailResponse.remindInfo != null ? detailResponse.remindInfo.remindTitle : null));
            // Null when the response carries no reminder; in that case only the read-mark step
            // below can still run.
            remindInfo = detailResponse.remindInfo;
            if (remindInfo != null) {
                // VideoInfoCallback builds the player only when the download result code is 0 or
                // 1, and otherwise shows a download-not-finished toast; after this the reminder is
                // also saved locally on VideoSyncThread.
                ResourceLoader.getInstance().loadHighResource(remindInfo.remindContent,
                        new VideoInfoCallback(this));
                nameView.setText(PhoneUtils.defaultIfEmpty(remindInfo.deliverUserName,
                        remindInfo.remarkName));
                IconLoader.loadImageView(iconView, remindInfo.headImg);
                Logger.debug(this, "remindInfo.remindContent " + remindInfo.remindContent);
                // 同步到本地
                new VideoSyncThread(this).start();
            }
            // Example: an intent with is_read=0 causes a local read mark for remindId and
            // remindType, while the default of 1 skips it.
            if (isRead == 0) {
                RemindStore.markRemindRead(remindId, UserSession.getInstance().getUid(),
                        remindType);
            }
        }

        @Override
        public void onFailed(int method, int errorCode, AbstractResponse response) {
            // Shows a toast unless the error is a connection failure; then a background thread
            // reads the local copy and signals handler.
            ToastUtil.showToastUnlessConnectFailed(RemindVideoShowActivity.this, errorCode);
            // 从本地查询
            new VideoFetchThread(this).start();
        }
    }

    /**
     * Handles the delete request sent by VideoDeleteListener. A head.result of 0 removes the local
     * copy and closes the page, while any other result leaves the page open with no message.
     */
    class RemindDeleteCallback extends EventCallback {
        @Override
        public void onPrepareEvent(AbstractRequest request) {
            super.onPrepareEvent(request);
        }

        @Override
        public void onSuccess(int method, AbstractResponse response) {
            Logger.info(this, "onRemindDeleteSuccess");
            SimpleResponse simpleResponse = (SimpleResponse) response;
            simpleResponse.doParse();
            Logger.debug(this, "response is " + simpleResponse);
            Logger.info(this, "response.head.result==" + simpleResponse.head.result);
            if (simpleResponse.head.result == 0) {
                // 同步到本地
                RemindStore.deleteRemind(remindId, UserSession.getInstance().getUid(), remindType);
                finishPage();
            }
        }

        @Override
        public void onFailed(int method, int errorCode, AbstractResponse response) {
            ToastUtil.showToastUnlessConnectFailed(RemindVideoShowActivity.this, errorCode);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the page directly and returns true, so the base class does not handle the
        // key as well.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 覆写这个方法来设置横竖屏切换事件
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait brings back the title, the bottom bar and the player controls; any other
        // orientation hides them so the video fills the screen.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 切换为竖屏
            if (player != null) {
                player.showController();
            }
            titleView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            resizePlayer(true);
        } else {
            // 切换为横屏
            if (player != null) {
                player.hideController();
            }
            titleView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            resizePlayer(false);
        }
    }

    /**
     * Resizes the PlayerView to the video's own width and height, but only while the video is
     * playing. If mediaPlayer is still null or in a state where these calls throw, the catch
     * swallows the exception and the layout stays as it was.
     */
    private void resizePlayer(boolean isportrait) {
        try {
            if (mediaPlayer.isPlaying()) {
                int width = mediaPlayer.getVideoWidth();
                int height = mediaPlayer.getVideoHeight();
                // In landscape the title is hidden again here, which repeats what
                // onConfigurationChanged already did.
                if(!isportrait){
                    titleView.setVisibility(View.GONE);
                }
                player.resizeVideo(width, height,isportrait);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onChangeScreenClick() {
        // Requests the opposite of the current orientation (portrait becomes landscape, anything
        // else becomes portrait); the layout work then happens in onConfigurationChanged.
        this.setRequestedOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onPlayerCompleted(MediaPlayer mp) {

    }
}
