/*
 * Off-screen composer for group avatars: a vertical LinearLayout with a background and two
 * equal-weight horizontal rows that hold member faces. loadMembers asks ResourceLoader for all
 * member resources and hands the result to GroupIconLoadCallback. That callback fills the rows,
 * reading the package-private rows, sizes and listener directly.
 */
package com.lornelio.ehome.widget.icon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lornelio.ehome.R;
import com.lornelio.ehome.sdk.resource.ResourceLoader;
import com.lornelio.ehome.sdk.resource.StringCallback;

public class GroupIconInner extends LinearLayout {

    public GroupIconInner(Context context, AttributeSet attr){
        super(context, attr);
        initLayout(context);
    }

    public GroupIconInner(Context context){
        super(context);
        initLayout(context);
    }

    private void initLayout(Context context){
        // Top padding of d_3 nudges the grid down; iconMargin uses the same dimension.
        setPadding(0, getResources().getDimensionPixelSize(R.dimen.d_3), 0, 0);
        iconSize = getResources().getDimensionPixelSize(R.dimen.d_44);
        iconMargin = getResources().getDimensionPixelSize(R.dimen.d_3);
        setBackgroundResource(R.drawable.group_icon_bg);
        setOrientation(VERTICAL);

        topRow = new LinearLayout(context);
        topRow.setOrientation(HORIZONTAL);
        // The top row packs faces at its bottom and the bottom row at its top, so with both
        // visible the faces meet in the middle.
        topRow.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
        // Height 0 with weight 1 on both rows splits the height evenly; a row set to GONE gives
        // its share to the other.
        LayoutParams topLP = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0);
        topLP.weight = 1;

        bottomRow = new LinearLayout(context);
        bottomRow.setOrientation(HORIZONTAL);
        bottomRow.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);
        LayoutParams bottomLP = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0);
        bottomLP.weight = 1;

        addView(topRow,topLP);
        addView(bottomRow,bottomLP);

    }

    public void loadMembers(String groupID, StringCallback callback, String ...members){
        // Each load's callback takes the listener given with it, so a second call before the
        // first finishes reports each composite to its own group.
        listener = callback;
        ResourceLoader.getInstance().loadResources(new GroupIconLoadCallback(this, members, groupID), members);
    }

    /**
     * Read and refilled by GroupIconLoadCallback on each load.
     */
    LinearLayout topRow, bottomRow;
    int iconSize, iconMargin;
    StringCallback listener;

}
