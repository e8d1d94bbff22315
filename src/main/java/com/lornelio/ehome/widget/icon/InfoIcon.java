/*
 * Avatar with a device-type badge: a RelativeLayout holding a BaseIcon square in the top-left
 * corner and a half-size ImageView badge at the bottom-right. It is an IconTarget that keeps the
 * tag on itself and passes bitmaps through to the inner BaseIcon.
 */
package com.lornelio.ehome.widget.icon;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lornelio.ehome.R;
import com.lornelio.ehome.sdk.EApplication;

public class InfoIcon extends RelativeLayout implements IconTarget {

    /**
     * The only constructor takes attributes, so the size must come from the infoicon styleable.
     */
    public InfoIcon(Context context, AttributeSet attr){
        super(context, attr);
        initView(context, attr);
    }

    private void initView(Context context, AttributeSet attr){

        TypedArray ta = context.obtainStyledAttributes(attr, R.styleable.infoicon);

        // Index 0 of infoicon, default 0; with no size attribute both the avatar and the badge are
        // zero-sized.
        iconSize = ta.getDimensionPixelSize(0,0);

        ta.recycle();

        icon = new BaseIcon(context);
        LayoutParams lp = new LayoutParams(iconSize,iconSize);
        // -1 is RelativeLayout.TRUE, which turns the alignment rule on.
        lp.addRule(ALIGN_PARENT_TOP,-1);
        lp.addRule(ALIGN_PARENT_LEFT,-1);
        addView(icon, lp);

        typeImage = new ImageView(context);
        typeImage.setScaleType(ImageView.ScaleType.FIT_XY);

        // The badge is half the avatar with integer division, e.g. 60 px gives 30 px.
        LayoutParams typeLp = new LayoutParams(iconSize/2, iconSize/2);
        typeLp.addRule(ALIGN_PARENT_RIGHT,-1);
        typeLp.addRule(ALIGN_PARENT_BOTTOM,-1);

        addView(typeImage, typeLp);

    }

    @Override
    public void setImageBmp(Bitmap bmp){

        if(bmp==null){
            icon.setImageBmp(BitmapFactory.decodeResource(EApplication.getInstance().getResources(), R.drawable.icon_1));
        }else {
            icon.setImageBmp(bmp);
        }

    }

    /**
     * 1 shows the phone badge and 2 the watch badge; any other value clears it.
     */
    public void setDeviceType(int type){

        switch (type){
            case 1:
                typeImage.setImageResource(R.drawable.info_phone);
                break;
            case 2:
                typeImage.setImageResource(R.drawable.info_watch);
                break;
            default:
                typeImage.setImageDrawable(null);
        }

    }

    @Override
    public void setMyTag(String tag){
        // The tag is stored on this layout, not on the inner BaseIcon.
        setTag(tag);
    }

    @Override
    public String getMyTag(){
        return (String)getTag();
    }

    private int iconSize;
    private ImageView typeImage;
    private BaseIcon icon;
}
