/*
 * Notification entry that counts repeats; update raises the count, takes the new time and rebuilds
 * text from a localized count format followed by the extra string.
 */
package com.lornelio.ehome.notify;

import com.lornelio.ehome.R;
import com.lornelio.ehome.sdk.EApplication;

public class CountedItem {
    public String title;
    public int type;
    public String subtitle;
    public String text;
    public int count = 1;
    public long time;
    
    public CountedItem(String title, int type, String subtitle, String text, long time) {
        this.title = title;
        this.type = type;
        this.subtitle = subtitle;
        this.text = text;
        this.time = time;
    }
    
    /**
     * count starts at 1, so the first update formats 2.
     */
    public void update(String extra, long time2) {
        count++;
        time = time2;
        text = String.format(EApplication.getInstance().getString(R.string.__count), count) + extra;
    }
}
