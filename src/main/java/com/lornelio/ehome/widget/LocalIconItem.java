/*
 * Shows a clickable tile from layout_localicon with a name label and a BaseIcon loaded through
 * IconLoader.loadLowIcon. Clicks are reported with the tile's stored position, and update rebinds
 * position, name and icon so one tile can show another entry.
 */
package com.lornelio.ehome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.widget.icon.BaseIcon;
import com.lornelio.ehome.widget.icon.IconLoader;

public class LocalIconItem extends RelativeLayout implements View.OnClickListener {

    private BaseIcon icon;
    private TextView label;
    private OnItemClickListener listener;
    private int position;

    /**
     * This constructor only finds the label. The listener stays unset until
     * setOnMySelfClickListener is called, and the icon field is looked up only in the other
     * constructor.
     */
    public LocalIconItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        inflate(context, R.layout.layout_localicon, this);
        label = (TextView) findViewById(R.id.tv_name);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        setOnClickListener(this);
    }

    public LocalIconItem(Context context, OnItemClickListener listener,
                         int position, String name, String icon) {
        super(context);
        setClickable(true);
        inflate(context, R.layout.layout_localicon, this);
        this.listener = listener;
        label = (TextView) findViewById(R.id.tv_name);
        label.setText(name);
        this.icon = (BaseIcon) findViewById(R.id.bi_icon);
        IconLoader.loadLowIcon(this.icon, icon);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        setOnClickListener(this);
        this.position = position;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Selection is passed on to the label, so its state-dependent look follows the tile.
        label.setSelected(selected);
    }

    @Override
    public void onClick(View v) {
        // The tile is its own click listener, so the view passed on is the tile itself.
        if (listener != null) {
            listener.onItemClick(v, position);
        }
    }

    public void setOnMySelfClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setText(String text) {
        label.setText(text);
    }

    public void update(int position, String name, String icon) {
        this.position = position;
        label.setText(name);
        IconLoader.loadLowIcon(this.icon, icon);
    }

    public static interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
