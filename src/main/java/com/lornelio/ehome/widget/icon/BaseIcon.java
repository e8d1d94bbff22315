/*
 * Square avatar view: a FrameLayout holding one full-size RoundedImageView whose corner radius
 * follows the measured width. It meets the IconTarget contract for IconLoader and its callbacks.
 * The request tag is kept on the inner image. When handed no bitmap, it falls back to the icon_1
 * drawable.
 */
package com.lornelio.ehome.widget.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.sdk.EApplication;
import com.makeramen.roundedimageview.RoundedImageView;

public class BaseIcon extends FrameLayout implements IconTarget {

    public BaseIcon(Context context, AttributeSet attr){
        super(context, attr);
        initView(context);
    }

    public BaseIcon(Context context){
        super(context);
        initView(context);
    }

    private void initView(Context context){

        // Starts on the icon_1 placeholder so the view is never blank before a load finishes.
        image = new RoundedImageView(context);
        image.setImageResource(R.drawable.icon_1);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(image, new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Radius is width divided by 8 with integer division, e.g. 96 px wide gives 12 px; it is
        // recomputed on every measure pass.
        image.setCornerRadius(getMeasuredWidth()/8);
    }

    @Override
    public void setImageBmp(Bitmap bmp){

        // A null bitmap, as when a synchronous decode fails, shows the placeholder instead of
        // clearing the image.
        if(bmp==null){
            image.setImageBitmap(BitmapFactory.decodeResource(EApplication.getInstance().getResources(), R.drawable.icon_1));
        }else {
            image.setImageBitmap(bmp);
        }

    }

    @Override
    public void setMyTag(String tag){
        // The tag lives on the inner image, not on this FrameLayout; callbacks compare it to the
        // loaded resource id.
        image.setTag(tag);
    }

    @Override
    public String getMyTag(){
        return (String)image.getTag();
    }

    private RoundedImageView image;
}
