/*
 * Finishes a "low" variant request from IconLoader.loadLowIcon. On success it decodes the
 * downloaded file into the IconTarget if the target's tag still matches the resource id. Otherwise
 * it either shows the icon_1 placeholder or does nothing.
 */
package com.lornelio.ehome.widget.icon;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lornelio.ehome.R;
import com.lornelio.ehome.model.DownloadInfo;
import com.lornelio.ehome.sdk.EApplication;
import com.lornelio.ehome.sdk.resource.ResourceCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

final class LowIconCallback implements ResourceCallback {
    LowIconCallback(IconTarget h){
        holder = h;
    }
    @Override
    public void onResourceLoaded(DownloadInfo file) {

        // Null info or a result code other than 0 or 1 counts as failure and shows the
        // placeholder.
        if(file==null || (file.getResultCode()!= 1 && file.getResultCode()!= 0)){

            holder.setImageBmp(BitmapFactory.decodeResource(EApplication.getInstance().getResources(), R.drawable.icon_1));

        }else {
            // A null tag also falls back to the placeholder rather than the downloaded image.
            if(holder.getMyTag()==null){

                holder.setImageBmp(BitmapFactory.decodeResource(EApplication.getInstance().getResources(), R.drawable.icon_1));

            }else if(!holder.getMyTag().equals(file.getResourceId())){
                // The newer request owns the target's image; leave it as is.
            }else {

                // Decoded synchronously with IconLoader's shared cached RGB_565 options.
                String localUri = ImageDownloader.Scheme.FILE.wrap(file.getLocalPath());
                Bitmap bmp = ImageLoader.getInstance().loadImageSync(localUri, IconLoader.displayOptions);
                holder.setImageBmp(bmp);

            }

        }
    }
    private IconTarget holder;
}
