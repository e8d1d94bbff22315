/*
 * Finishes a "middle" variant request from IconLoader.loadMiddleIcon, used by avatar views such as
 * BaseIcon and InfoIcon. It follows the same three-way rule as the other resource callbacks.
 * Failure or a null tag shows icon_1, a stale tag is ignored, and a matching tag decodes the local
 * file.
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

final class MiddleIconCallback implements ResourceCallback {
    MiddleIconCallback(IconTarget h){
        holder = h;
    }
    @Override
    public void onResourceLoaded(DownloadInfo file) {

        // Result codes 0 and 1 are the only ones treated as a usable download.
        if(file==null || (file.getResultCode()!= 1 && file.getResultCode()!= 0)){

            holder.setImageBmp(BitmapFactory.decodeResource(EApplication.getInstance().getResources(), R.drawable.icon_1));

        }else {
            // A changed tag means the view was reused for another icon, so this result is ignored
            // and the current image is kept.
            if(holder.getMyTag()==null){

                holder.setImageBmp(BitmapFactory.decodeResource(EApplication.getInstance().getResources(), R.drawable.icon_1));

            }else if(!holder.getMyTag().equals(file.getResourceId())){
                return;
            }else {

                // Decodes synchronously with IconLoader's shared cached RGB_565 options.
                String localUri = ImageDownloader.Scheme.FILE.wrap(file.getLocalPath());
                Bitmap bmp = ImageLoader.getInstance().loadImageSync(localUri, IconLoader.displayOptions);
                holder.setImageBmp(bmp);

            }

        }
    }
    private IconTarget holder;
}
