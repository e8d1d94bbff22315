/*
 * Lays out a horizontally scrolling row of member tiles followed by one trailing add button.
 * setData copies the given users into its own list, and refreshViews then discards and rebuilds
 * every child, binding each tile's name, icon and device type. All children share one click
 * handler. It reads the position tag and forwards it, with the row container, to the
 * ItemClickListener.
 */
package com.lornelio.ehome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.model.UserInfo;
import com.lornelio.ehome.widget.icon.IconLoader;
import com.lornelio.ehome.widget.icon.InfoIcon;

import java.util.ArrayList;

/** 成员图标列表排列view */
public class MemberIconLayout extends HorizontalScrollView implements View.OnClickListener {

	private LinearLayout itemContainer;

	private ArrayList<UserInfo> members;

	private ItemClickListener itemClickListener;

	public MemberIconLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MemberIconLayout(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context ctx) {
		setHorizontalScrollBarEnabled(false);

		itemContainer = new LinearLayout(ctx);
		itemContainer.setOrientation(LinearLayout.HORIZONTAL);
		itemContainer.setGravity(Gravity.CENTER_VERTICAL);
		addView(itemContainer);

		// Own copy of the members, filled by setData, so later changes to the caller's list do not
		// show until setData runs again.
		members = new ArrayList<UserInfo>();

	}

	public void setData(ArrayList<UserInfo> datas) {
		members.clear();
		members.addAll(datas);
		refreshViews();
	}

	private void refreshViews() {

		itemContainer.removeAllViews();

		int count = members.size();

		// Tiles are d_145 by d_109; the outer edges get d_10 margins and the gaps between tiles
		// d_26. With three members, tile 0 gets left d_10 and right d_26, tile 1 gets right d_26,
		// and tile 2 gets right d_10.
		int itemWidth = getResources().getDimensionPixelSize(R.dimen.d_145);
		int itemHeight = getResources().getDimensionPixelSize(R.dimen.d_109);

		for (int i = 0; i < count; i++) {
			MemberRemindView item = new MemberRemindView(getContext());
			item.bindData(members.get(i).nick, members.get(i).icon, members.get(i).userType);
			item.setTag(R.id.tag_positon, i);
			item.setOnClickListener(this);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
			if (i == 0)
				params.leftMargin = getResources().getDimensionPixelSize(R.dimen.d_10);

			if (i == count - 1)
				params.rightMargin = getResources().getDimensionPixelSize(R.dimen.d_10);
			else
				params.rightMargin = getResources().getDimensionPixelSize(R.dimen.d_26);

			itemContainer.addView(item, params);

		}

		View addOwnerView = new View(getContext());
		// The add button's tag equals the member count, so a listener can tell it apart: with 3
		// members the tiles report 0 to 2 and the button reports 3.
		addOwnerView.setTag(R.id.tag_positon, count);
		addOwnerView.setOnClickListener(this);

		addOwnerView.setBackgroundResource(R.drawable.add_user_owner);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				getResources().getDimensionPixelSize(R.dimen.d_100),
				getResources().getDimensionPixelSize(R.dimen.d_100));
		// With no members the button is the first child, so it takes the left edge margin itself.
		if (count == 0)
			params.leftMargin = getResources().getDimensionPixelSize(R.dimen.d_10);

		itemContainer.addView(addOwnerView, params);
	}

	@Override
	public void onClick(View v) {
		if (itemClickListener != null) {
			// Every child is tagged in refreshViews, so the cast finds an Integer. The listener
			// gets itemContainer as parent, not this scroll view.
			int pos = (Integer) v.getTag(R.id.tag_positon);
			itemClickListener.onItemClick(v, itemContainer, pos);
		}
	}

	public void setOnItemClickListener(ItemClickListener listener) {
		this.itemClickListener = listener;
	}

	/** item回调事件 */
	public interface ItemClickListener {
		public void onItemClick(final View v, final ViewGroup parent, final int currentIndex);
	}

	public static class MemberRemindView extends LinearLayout {

		private InfoIcon icon;
		private TextView nameView;

		private boolean highlighted;

		public MemberRemindView(Context context, AttributeSet attrs) {
			super(context, attrs);
			initView(context);
		}

		public MemberRemindView(Context context) {
			super(context);
			initView(context);
		}

		private void initView(Context context) {
			inflate(context, R.layout.layout_memberitem_remind, this);

			icon = (InfoIcon) findViewById(R.id.ii_icon);
			nameView = (TextView) findViewById(R.id.tv_name);
		}

		/**
		 * Sets the label, starts loading the icon from url through IconLoader and passes the user
		 * type to the InfoIcon as its device type.
		 */
		public void bindData(String name, String url,int type) {

			nameView.setText(name);
			IconLoader.loadImageView(icon, url);
			icon.setDeviceType(type);

		}

	}

}
