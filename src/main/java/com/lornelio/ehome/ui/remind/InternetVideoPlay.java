/*
 * Plays a video from the address passed in the remindContent extra. The string is parsed to a Uri,
 * and a MediaController is attached to the layout's VideoView. The source is then set, and a
 * VideoPreparedListener holding the activity and the view is registered for when the video is
 * ready.
 */
package com.lornelio.ehome.ui.remind;

import android.net.Uri;
import android.widget.MediaController;
import android.widget.VideoView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.util.Logger;

/**
 * 播放网络视频
 */
public class InternetVideoPlay extends BaseActivity {

    private String contentUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_internet_play;
    }

    @Override
    protected void initViews() {
        contentUrl = getIntent().getStringExtra("remindContent");
        Logger.info(this, "contentUrl==" + contentUrl);
        Uri uri = Uri.parse(contentUrl);
        VideoView videoView = (VideoView) this.findViewById(R.id.video_view);
        MediaController controller = new MediaController(this);
        videoView.setMediaController(controller);

        videoView.setVideoURI(uri);

        // 监听视频准备完成--准备完成才是可以播放的时候
        videoView.setOnPreparedListener(new VideoPreparedListener(InternetVideoPlay.this, videoView));
        videoView.requestFocus();// 确实得到焦点.
    }
}
