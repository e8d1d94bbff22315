/*
 * Returns the display width in pixels from the application's resources.
 */
package com.lornelio.ehome.util;

import com.lornelio.ehome.sdk.EApplication;

public class ScreenUtils {

    public static int getScreenWidth() {
        return EApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

}
