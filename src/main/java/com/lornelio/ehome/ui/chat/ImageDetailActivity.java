/*
 * Full-screen view of one image. The ImageInfo in the "info" extra supplies the path that
 * IconLoader loads into a PhotoView. Taps on the photo and clicks on the ll_click area are handled
 * by listeners given this activity, and the back button calls finishPage.
 */
package com.lornelio.ehome.ui.chat;

import android.view.View;

import com.lornelio.ehome.R;
import com.lornelio.ehome.model.ImageInfo;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.widget.icon.IconLoader;
import com.lornelio.ehome.widget.title.BackTitleView;

import uk.co.senab.photoview.PhotoView;

public class ImageDetailActivity extends BaseActivity implements BackTitleView.OnBackClickListener {

    private ImageDetailActivity activity;

    private PhotoView photoView;

    private BackTitleView titleView;

    private ImageInfo imageInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_imagedetail;
    }

    @Override
    protected void initViews() {
        activity = this;
        // There is no null check, so the starting intent must carry an ImageInfo under "info".
        imageInfo = (ImageInfo)this.getIntent().getSerializableExtra("info");
        photoView = (PhotoView) findViewById(R.id.pv_content);
        photoView.setOnPhotoTapListener(new PhotoTapCloseListener(activity));
        IconLoader.loadImageView(photoView,imageInfo.getPath());
        findViewById(R.id.ll_click).setOnClickListener(new ClickCloseListener(activity));
    }

    @Override
    public void onBackClick(View v) {
        finishPage();
    }
}
