/*
 * Contract through which IconLoader and its callbacks tag a view and set its bitmap.
 */
package com.lornelio.ehome.widget.icon;

import android.graphics.Bitmap;

public interface IconTarget {

    public void setMyTag(String tag);

    public String getMyTag();

    public void setImageBmp(Bitmap bmp);

}
