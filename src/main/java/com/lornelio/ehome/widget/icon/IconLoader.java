/*
 * Central entry for putting avatars into views. Each method stores the requested id as the view's
 * tag, then picks a source by the shape of the id. A string starting with "/" is a local file,
 * decoded at once through Universal Image Loader. A 32-character string is a resource id, fetched
 * through ResourceLoader in a named variant with a callback that checks the tag before drawing.
 * Anything else gets the icon_1 placeholder.
 */
package com.lornelio.ehome.widget.icon;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.sdk.EApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class IconLoader {
    /**
     * Shared by the callbacks; caches in memory and on disk and decodes to RGB_565, two bytes per
     * pixel with no alpha.
     */
    static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public static void loadMiddleIcon(IconTarget target, final String icon){

        // The tag is set before any load so a callback finishing later can tell whether the target
        // still wants this icon. icon must be non-null, as startsWith is called on it.
        target.setMyTag(icon);
        if(icon.startsWith("/")){
            String localUri = ImageDownloader.Scheme.FILE.wrap(icon);
            Bitmap bmp = ImageLoader.getInstance().loadImageSync(localUri, displayOptions);
            target.setImageBmp(bmp);
        }else {
            // Only exactly 32 characters counts as a resource id; 31 or 33 fall through to the
            // placeholder.
            if(icon.length()==32){
                loader.loadResource(icon, new MiddleIconCallback(target),"middle");
            }else {
                target.setImageBmp(BitmapFactory.decodeResource(EApplication.getInstance().getResources(), R.drawable.icon_1));
            }
        }
    }

    /**
     * Same routing as loadMiddleIcon but requests the "low" variant through LowIconCallback; group
     * composites use it for member faces.
     */
    public static void loadLowIcon(IconTarget target, final String icon){

        target.setMyTag(icon);
        if(icon.startsWith("/")){
            String localUri = ImageDownloader.Scheme.FILE.wrap(icon);
            Bitmap bmp = ImageLoader.getInstance().loadImageSync(localUri, displayOptions);
            target.setImageBmp(bmp);
        }else {
            if(icon.length()==32){
                loader.loadResource(icon, new LowIconCallback(target),"low");
            }else {
                target.setImageBmp(BitmapFactory.decodeResource(EApplication.getInstance().getResources(), R.drawable.icon_1));
            }
        }
    }

    /**
     * ImageView form: the tag goes on the view itself and remote ids request the "high" variant.
     */
    public static void loadImageView(ImageView holder, final String iconID){

        holder.setTag(iconID);
        if(iconID.startsWith("/")){
            String localUri = ImageDownloader.Scheme.FILE.wrap(iconID);
            Bitmap bmp = ImageLoader.getInstance().loadImageSync(localUri, displayOptions);
            holder.setImageBitmap(bmp);
        }else {
            if(iconID.length()==32) {
                loader.loadResource(iconID,new ImageViewCallback(holder), "high");
            }else {
                holder.setImageBitmap(BitmapFactory.decodeResource(EApplication.getInstance().getResources(), R.drawable.icon_1));
            }
        }

    }

    /**
     * Avatar views (BaseIcon, InfoIcon) are IconTargets, not ImageViews; they take the "middle"
     * variant through loadMiddleIcon.
     */
    public static void loadImageView(IconTarget target, final String iconID){
        loadMiddleIcon(target, iconID);
    }

    /**
     * Decodes to the given width and height, stretched exactly to fit, with options built per
     * call. Remote ids take the "middle" variant, and SizedImageViewCallback reuses the same size
     * and options.
     */
    public static void loadSizedImageView(ImageView holder, final String iconID, int width, int height){
        holder.setTag(iconID);
        ImageSize imageSize = new ImageSize(width, height);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        if(iconID.startsWith("/")){
            String localUri = ImageDownloader.Scheme.FILE.wrap(iconID);
            Bitmap bmp = ImageLoader.getInstance().loadImageSync(localUri, imageSize, options);
            holder.setImageBitmap(bmp);
        }else {
            if(iconID.length()==32) {
                loader.loadResource(iconID,new SizedImageViewCallback(holder, imageSize, options), "middle");
            }else {
                holder.setImageBitmap(BitmapFactory.decodeResource(EApplication.getInstance().getResources(), R.drawable.icon_1));
            }
        }

    }

    private static com.lornelio.ehome.sdk.resource.ResourceLoader loader = com.lornelio.ehome.sdk.resource.ResourceLoader.getInstance();
}
