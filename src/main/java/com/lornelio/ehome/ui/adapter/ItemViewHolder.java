/*
 * Shared view cache for list rows. An adapter fills only the fields its layout has after
 * inflating, stores the holder with setTag, and reads it back with getTag when a row is recycled,
 * so findViewById runs once per inflated view. Fields an adapter never sets stay null.
 */
package com.lornelio.ehome.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelio.ehome.widget.BatteryView;
import com.lornelio.ehome.widget.icon.BaseIcon;
import com.lornelio.ehome.widget.icon.GroupIcon;
import com.lornelio.ehome.widget.icon.InfoIcon;
import com.rockerhieu.emojicon.EmojiconTextView;

public class ItemViewHolder {

    public ImageButton actionButton;

    public ImageButton closeButton;

    public GroupIcon groupIcon;
    public BaseIcon icon;

    public TextView nameView;

    public InfoIcon infoIcon;

    /**
     * GroupMemberAdapter fills deleteImage, contentLayout and addLayout, and toggles the last two
     * to turn a row into its add cell.
     */
    public ImageView deleteImage;

    public LinearLayout contentLayout;

    public RelativeLayout addLayout;

    public TextView timeView;

    public TextView unreadView;

    public View divider;

    public EmojiconTextView emojiText;

    public View rowView;
    public TextView titleView;
    public TextView subTextView;
    public ImageView avatarImage;
    public ImageView statusImage;
    public ImageView badgeImage;
    public ImageView leftImage;
    public ImageView arrowImage;
    public ImageView imageView;
    public TextView extraView;
    public TextView tipView;

    /**
     * JoinOtherAdapter shows acceptButton only for requests in state 3.
     */
    public Button acceptButton;

    public EditText editText1;
    public EditText editText2;
    public BatteryView batteryView;
    public  CheckBox checkBox;
    public View contentView;
    public View indexLayout;
}
