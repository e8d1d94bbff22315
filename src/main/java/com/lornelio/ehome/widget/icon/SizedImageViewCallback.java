/*
 * Finishes IconLoader.loadSizedImageView requests. When the ImageView's tag still matches the
 * downloaded resource id, it decodes the file at the size and options chosen by the caller. This
 * makes the remote path scale the same way as the local one.
 */
package com.lornelio.ehome.widget.icon;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.model.DownloadInfo;
import com.lornelio.ehome.sdk.EApplication;
import com.lornelio.ehome.sdk.resource.ResourceCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

final class SizedImageViewCallback implements ResourceCallback {

    SizedImageViewCallback(ImageView holder, ImageSize is, DisplayImageOptions display){
        view =holder;
        size = is;
        options = display;
    }
    @Override
    public void onResourceLoaded(DownloadInfo file) {

        // Null info or a result code other than 0 or 1 shows the icon_1 placeholder, decoded
        // without the requested size.
        if(file==null || (file.getResultCode()!= 1 && file.getResultCode()!= 0)){

            view.setImageBitmap(BitmapFactory.decodeResource(EApplication.getInstance().getResources(), R.drawable.icon_1));

        }else {
            // A cleared tag also gets the placeholder.
            if(view.getTag()==null){

                view.setImageBitmap(BitmapFactory.decodeResource(EApplication.getInstance().getResources(), R.drawable.icon_1));

            }else if(!view.getTag().equals(file.getResourceId())){
                // The tag now names another resource, so the newer image is kept.
                return;
            }else {
                String localUri = ImageDownloader.Scheme.FILE.wrap(file.getLocalPath());
                // size with EXACTLY_STRETCHED options scales the bitmap to the requested width and
                // height.
                Bitmap bmp = ImageLoader.getInstance().loadImageSync(localUri, size, options);
                view.setImageBitmap(bmp);

            }

        }
    }
    private ImageView view;
    private ImageSize size;
    private DisplayImageOptions options;
}
