package com.lornelio.ehome.ui.chat;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapCloseListener implements PhotoViewAttacher.OnPhotoTapListener {
    final ImageDetailActivity activity;

    PhotoTapCloseListener(ImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoTap(View v, float x, float y) {
        activity.finishPage();
    }

}
