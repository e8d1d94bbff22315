/*
 * Shows a group's avatar as a rounded image composed from member faces. loadGroupIcon turns the
 * face list into a token and asks GroupDao for a stored composite under the group id and token. On
 * a hit, the file is decoded straight into the view. On a miss, the off-screen GroupIconInner lays
 * out the faces, captures and saves them, and GroupIconSaveCallback records the path and calls
 * setViewIcon.
 */
package com.lornelio.ehome.widget.icon;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.sdk.db.GroupDao;
import com.lornelio.ehome.util.BitmapUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;

public class GroupIcon extends FrameLayout {

    public GroupIcon(Context context){
        super(context);
        initView(context);
    }

    public GroupIcon(Context context, AttributeSet attr){
        super(context, attr);
        initView(context);
    }

    private void initView(Context context){

        image = new RoundedImageView(context);
        image.setImageResource(R.drawable.icon_1);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // Corner radius is the fixed d_12 dimension, unlike BaseIcon's width-based one.
        image.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.d_12));
        addView(image, new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        // Never added to this layout; it serves only as the canvas that gets captured.
        innerIcon = new GroupIconInner(context);
    }

    public void loadGroupIcon(String groupID, String...faces){

        // Token is each face followed by "_", e.g. {"a","b"} gives "a_b_"; with more than four
        // faces only the first five are used. An empty list gives "", and any change in the faces
        // gives a new token and so a cache miss.
        String token = "";
        if(faces.length<=4){
            for(String face:faces){
                token+=face+"_";
            }
        }else {
            String[] clone = new String[5];
            for(int i=0;i<5;i++){
                clone[i] = faces[i];
            }
            for(String face:clone){
                token+=face+"_";
            }
        }

        String localPath = GroupDao.getGroupIconPath(groupID, token);
        // A null or empty path means no composite is stored yet for this group and token.
        if(TextUtils.isEmpty(localPath)){
            innerIcon.loadMembers(groupID, new GroupIconSaveCallback(this, groupID, token), faces);
        }else {
            setViewIcon(new File(localPath));
        }
    }

    public void setViewIcon(File bmpFile){
        image.setImageBitmap(BitmapUtils.decodeImageFile(bmpFile));
    }

    private GroupIconInner innerIcon;
    private RoundedImageView image;
}
