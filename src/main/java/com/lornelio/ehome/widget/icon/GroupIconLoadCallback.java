/*
 * Turns a batch of loaded member faces into a saved group avatar. It clears GroupIconInner's two
 * rows and refills them with BaseIcons laid out by member count. It then captures the inner layout
 * as a d_96 square bitmap and writes it as a JPEG under a time-stamped name. Finally it reports
 * that path to the listener captured at construction.
 */
package com.lornelio.ehome.widget.icon;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.lornelio.ehome.R;
import com.lornelio.ehome.app.AppConstants.StoragePaths;
import com.lornelio.ehome.model.DownloadInfo;
import com.lornelio.ehome.sdk.resource.ResourcesCallback;
import com.lornelio.ehome.sdk.resource.StringCallback;
import com.lornelio.ehome.util.BitmapUtils;
import com.lornelio.ehome.util.FileUtils;

import java.io.File;
import java.io.IOException;

class GroupIconLoadCallback implements ResourcesCallback {

    /**
     * ids are the member ids and pick the layout case; gid goes into the saved file name.
     */
    GroupIconLoadCallback(GroupIconInner inner, String []ids, String gid){
        this.inner = inner;
        tags = ids;
        key = gid;
        listener = inner.listener;
    }

    GroupIconInner inner;
    String[] tags;
    String key;
    StringCallback listener;

    @Override
    public void onResourcesLoaded(DownloadInfo[] faceFiles) {

        // Clearing first keeps a reused inner layout from stacking faces from an earlier load.
        inner.topRow.removeAllViews();
        inner.bottomRow.removeAllViews();

        // One member: a single face centred in the top row, with the bottom row gone so the top
        // row takes the full height.
        if(tags.length==1){

            BaseIcon face = new BaseIcon(inner.getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(inner.iconSize, inner.iconSize);
            IconLoader.loadLowIcon(face, faceFiles[0].getLocalPath());
            inner.topRow.setGravity(Gravity.CENTER);
            inner.topRow.addView(face, lp);
            inner.topRow.setVisibility(View.VISIBLE);
            inner.bottomRow.setVisibility(View.GONE);

        }else if(tags.length==2){

            // Two members: side by side in the bottom row, which fills the height once the top row
            // is gone; the second face's left margin makes the gap.
            inner.bottomRow.setGravity(Gravity.CENTER);
            for(int i=0;i<tags.length;i++){
                BaseIcon face = new BaseIcon(inner.getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(inner.iconSize, inner.iconSize);
                if(i==1){
                    lp.leftMargin = inner.iconMargin;
                }
                IconLoader.loadLowIcon(face, faceFiles[i].getLocalPath());
                inner.bottomRow.addView(face, lp);
            }
            inner.topRow.setVisibility(View.GONE);
            inner.bottomRow.setVisibility(View.VISIBLE);

        }else if(tags.length==3){

            // Gravity and visibility are reset because the one- and two-member cases change them
            // on this same inner layout.
            inner.topRow.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
            inner.bottomRow.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);
            inner.topRow.setVisibility(View.VISIBLE);
            inner.bottomRow.setVisibility(View.VISIBLE);

            BaseIcon face = new BaseIcon(inner.getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(inner.iconSize, inner.iconSize);
            // A bottom margin on top-row faces separates the two rows.
            lp.bottomMargin = inner.iconMargin;
            IconLoader.loadLowIcon(face, faceFiles[0].getLocalPath());
            inner.topRow.addView(face, lp);

            for(int i=1;i<3;i++){
                BaseIcon iconSmall = new BaseIcon(inner.getContext());
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(inner.iconSize, inner.iconSize);
                if(i==2){
                    lp2.leftMargin = inner.iconMargin;
                }
                IconLoader.loadLowIcon(iconSmall, faceFiles[i].getLocalPath());
                inner.bottomRow.addView(iconSmall, lp2);
            }


        }else {

            // Four or more members: a 2x2 grid from the first four files; later files are not
            // drawn.
            inner.topRow.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
            inner.bottomRow.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);
            inner.topRow.setVisibility(View.VISIBLE);
            inner.bottomRow.setVisibility(View.VISIBLE);

            for(int i=0;i<2;i++){
                BaseIcon face = new BaseIcon(inner.getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(inner.iconSize, inner.iconSize);
                lp.bottomMargin = inner.iconMargin;
                if(i==1){
                    lp.leftMargin = inner.iconMargin;
                }
                // Faces whose local path starts with "/" are decoded synchronously by loadLowIcon,
                // so they are drawn before the capture below.
                IconLoader.loadLowIcon(face, faceFiles[i].getLocalPath());
                inner.topRow.addView(face, lp);
            }

            for(int i=2;i<4;i++){
                BaseIcon face = new BaseIcon(inner.getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(inner.iconSize, inner.iconSize);
                if(i==3){
                    lp.leftMargin = inner.iconMargin;
                }
                IconLoader.loadLowIcon(face, faceFiles[i].getLocalPath());
                inner.bottomRow.addView(face, lp);
            }

        }

        StoragePaths path = null;
        // Appending the current millis gives each composite its own file, e.g. key "g7" at 123456
        // gives "group_g7123456" after downloadDir.
        String localPath = path.downloadDir+"group_"+key+System.currentTimeMillis();
        File iconFile = null;
        try {
            iconFile = FileUtils.createFileWithParents(localPath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Captures inner, not the visible GroupIcon, at d_96 by d_96 pixels.
        Bitmap iconBmp = BitmapUtils.captureViewSized(inner,
                inner.getResources().getDimensionPixelSize(R.dimen.d_96), inner.getResources().getDimensionPixelSize(R.dimen.d_96));
        BitmapUtils.saveAsJpeg(iconBmp, iconFile, false);

        // With no listener the file is written but never recorded in GroupDao or shown.
        if(listener!=null){
            listener.onResult(localPath);
        }

    }
}
