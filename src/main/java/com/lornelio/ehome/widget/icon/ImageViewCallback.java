/*
 * Draws a downloaded resource into a plain ImageView once ResourceLoader reports it, for
 * IconLoader.loadImageView.
 */
package com.lornelio.ehome.widget.icon;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.model.DownloadInfo;
import com.lornelio.ehome.sdk.EApplication;
import com.lornelio.ehome.sdk.resource.ResourceCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

final class ImageViewCallback implements ResourceCallback {

    ImageViewCallback(ImageView holder){
        view =holder;
    }
    @Override
    public void onResourceLoaded(DownloadInfo file) {

        // Null info or a result code other than 0 or 1 shows the icon_1 placeholder.
        if(file==null || (file.getResultCode()!= 1 && file.getResultCode()!= 0)){

            view.setImageBitmap(BitmapFactory.decodeResource(EApplication.getInstance().getResources(), R.drawable.icon_1));

        }else {
            // A cleared tag also gets the placeholder rather than the downloaded image.
            if(view.getTag()==null){

                view.setImageBitmap(BitmapFactory.decodeResource(EApplication.getInstance().getResources(), R.drawable.icon_1));

            }else if(!view.getTag().equals(file.getResourceId())){
                // The view now shows another resource; leave it untouched.
                return;
            }else {
                // The tag matches the resource id, so the downloaded local file is decoded
                // synchronously with the shared options.
                String localUri = ImageDownloader.Scheme.FILE.wrap(file.getLocalPath());
                Bitmap bmp = ImageLoader.getInstance().loadImageSync(localUri, IconLoader.displayOptions);
                view.setImageBitmap(bmp);

            }

        }
    }
    private ImageView view;
}
