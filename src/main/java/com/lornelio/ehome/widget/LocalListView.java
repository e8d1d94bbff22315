/*
 * Shows a horizontal strip of location items, one per DeviceLocation, and puts markers for those
 * locations on an AMap. setData must run first. It keeps the caller's list, makes this view the
 * map's marker-click listener, installs a MarkerInfoAdapter and then builds the strip. Selection
 * lives in each entry's isSelect flag. onItemClick and clearSelection rewrite those flags and call
 * refreshItems, which syncs the item views and reports each selected entry to the
 * ItemSelectListener. showMarker is called on its own to center the map on one entry and drop a
 * marker there.
 */
package com.lornelio.ehome.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.lornelio.ehome.R;
import com.lornelio.ehome.model.DeviceLocation;
import com.lornelio.ehome.util.DateUtil;
import com.lornelio.ehome.util.FileUtils;
import com.lornelio.ehome.util.BitmapUtils;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.util.GeoUtils;

import java.io.File;
import java.util.ArrayList;

/** 地点列表与地图view */
public class LocalListView extends HorizontalScrollView implements AMap.OnMarkerClickListener, LocalIconItem.OnItemClickListener {

	private LinearLayout itemContainer;

	/**
	 * Held by reference from setData, so the select and show-info flags are written straight into
	 * the caller's entries.
	 */
	private ArrayList<DeviceLocation> localList;

	private AMap map;

	private ItemSelectListener itemClickListener;

	/**
	 * Last marker added by showMarker; hideMarkerInfo only acts on this one.
	 */
	private Marker infoMarker;

	/**
	 * Replaced on each showMarker call, so recycleMarkerIcon releases only the latest descriptor.
	 */
	private BitmapDescriptor markerIcon;

	private Context hostContext;

	/**
	 * Index of the last clicked item, or -1 before any click and after clearSelection.
	 */
	private int currentIndex = -1;

	public LocalListView(Context context) {
		super(context);
		initView(context);
	}

	public LocalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public void setOnItemClickListener(ItemSelectListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	private void initView(Context ctx) {
		this.hostContext = ctx;
		itemContainer = new LinearLayout(ctx);
		itemContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(itemContainer);
	}

	public void setData(ArrayList<DeviceLocation> datas, AMap map) {
		this.localList = datas;
		this.map = map;
		// With this view as the listener, every marker tap goes to onMarkerClick.
		this.map.setOnMarkerClickListener(this);
		this.map.setInfoWindowAdapter(new MarkerInfoAdapter(this, datas));
		refreshItems();

	}

	/** 刷新列表 */
	public void refreshItems() {
		try {
			// Reconciles the child views with the list instead of rebuilding them: extra children
			// at the tail are removed and missing ones are created. For example, 3 children and 5
			// entries create items for indices 3 and 4 and update 0 to 2, while 5 children and 3
			// entries remove children 3 and 4. If setData has not run, localList is null and the
			// exception is caught and printed below.
			int currentCount = itemContainer.getChildCount(), wantCount = localList.size();

			if (currentCount > wantCount)
				itemContainer.removeViews(wantCount, currentCount - wantCount);
			else if (currentCount < wantCount) {
				for (int index = 0; index < wantCount - currentCount; index++) {
					LocalIconItem sItem = new LocalIconItem(getContext(), this, currentCount + index,
							localList.get(currentCount + index).owner.nick,
							localList.get(currentCount + index).owner.icon);
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							getResources().getDimensionPixelSize(R.dimen.d_105),
							LayoutParams.WRAP_CONTENT);

					itemContainer.addView(sItem, params);
				}
			}

			// 只更新保留下来的已有item
			for (int i = 0; i < Math.min(currentCount, wantCount); i++) {
				LocalIconItem sItem = (LocalIconItem) itemContainer.getChildAt(i);
				sItem.update(i,localList.get(i).owner.nick, localList.get(i).owner.icon);
			}

			// Runs after the count is synced, so every index has a child. Each selected entry
			// fires onItemSelected, so one call reports several items if several flags are set.
			for (int j = 0; j < wantCount; j++) {
				LocalIconItem sItem = (LocalIconItem) itemContainer.getChildAt(j);
				if (localList.get(j).isSelect) {
					sItem.setSelected(true);
					if(itemClickListener!=null)
					itemClickListener.onItemSelected(sItem, j);
				} else
					sItem.setSelected(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 显示Mark点 */
	public void showMarker(int position, boolean showInfo) {
		DeviceLocation device = localList.get(position);
		
		Logger.warn(LocalListView.this, "x is "+device.x+" , y is "+device.y);
		// Raw x/y go through GeoUtils together with the entry's type, so the marker lands in the
		// map's coordinate system.
		LatLng ll = GeoUtils.convertCoordinate(new LatLng(device.x, device.y), device.type);

		CameraUpdate update = CameraUpdateFactory.changeLatLng(ll);
		map.animateCamera(update);

		markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.fence_local);
		MarkerOptions mkOption = new MarkerOptions().position(ll).icon(markerIcon)
				.title(DateUtil.formatHourMinute(device.localTime));
		// Each call adds another marker, and earlier ones stay on the map.
		Marker marker = map.addMarker(mkOption);
		infoMarker = marker;

		// The list position travels with the marker, so callbacks that receive the marker can find
		// its entry.
		marker.setObject(position);

		if (showInfo)
			marker.showInfoWindow();
		else
			marker.hideInfoWindow();
	}

	private void loadMarkerIcon(String userIcon) {
		// The composite is a d_110 by d_129 bitmap; the avatar is cropped into a rounded rectangle
		// inset from d_5 to d_107 with corner radius d_46.
		Bitmap markerBitmap = Bitmap.createBitmap(
				getResources().getDimensionPixelSize(R.dimen.d_110),
				getResources().getDimensionPixelSize(R.dimen.d_129), Bitmap.Config.ARGB_8888);

		File file = new File(FileUtils.appFilePath(userIcon, "middle"));
		if (file != null && file.exists()) {
			Canvas canvas = new Canvas(markerBitmap);

			Bitmap headerMap = BitmapUtils.decodeSampledFile(file,
					getResources().getDimensionPixelSize(R.dimen.d_92),
					getResources().getDimensionPixelSize(R.dimen.d_92));
			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0,
					getResources().getDimensionPixelSize(R.dimen.d_110),
					getResources().getDimensionPixelSize(R.dimen.d_129));
			final RectF roundRect = new RectF(rect);
			roundRect.left = getResources().getDimensionPixelSize(R.dimen.d_5);
			roundRect.top = getResources().getDimensionPixelSize(R.dimen.d_5);
			roundRect.bottom = getResources().getDimensionPixelSize(R.dimen.d_107);
			roundRect.right = getResources().getDimensionPixelSize(R.dimen.d_107);
			final float roundPx = getResources().getDimensionPixelSize(R.dimen.d_46);
			paint.setAntiAlias(true);// 设置画笔无锯齿
			canvas.drawARGB(0, 0, 0, 0); // 填充整个Canvas

			paint.setColor(0xff424242);

			canvas.drawRoundRect(roundRect, roundPx, roundPx, paint);
			// 上层绘图混合模式选择 SRC_IN（取两层绘图交集。显示上层）
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			Bitmap bmpBackground = Bitmap.createScaledBitmap(
					BitmapFactory.decodeResource(getResources(), R.drawable.bg_round_local),
					getResources().getDimensionPixelSize(R.dimen.d_110),
					getResources().getDimensionPixelSize(R.dimen.d_129), true);
			if (headerMap != null)
				canvas.drawBitmap(headerMap, rect, rect, paint);
			canvas.drawBitmap(bmpBackground, 0, 0, null);

			markerIcon = BitmapDescriptorFactory.fromBitmap(markerBitmap);
		} else {
			// Without a cached middle-size avatar file, the default user icon is cut down to the
			// same marker size.
			markerIcon = BitmapDescriptorFactory.fromBitmap(BitmapUtils.extractThumbnail(
					BitmapFactory.decodeResource(getResources(), R.drawable.userinfo_icon),
					getResources().getDimensionPixelSize(R.dimen.d_110),
					getResources().getDimensionPixelSize(R.dimen.d_129)));
		}

	}

	/** 隐藏maker info */
	public void hideMarkerInfo() {
		if (infoMarker != null && infoMarker.isInfoWindowShown()) {
			infoMarker.hideInfoWindow();
		}
	}

	/** item选中回调 */
	@Override
	public void onItemClick(View v, int index) {
		// Leaves exactly the clicked entry selected and clears every info flag; refreshItems then
		// notifies the listener for the new selection.
		currentIndex = index;
		for (int i = 0; i < localList.size(); i++) {
			DeviceLocation item = localList.get(i);
			item.isShowInfo = false;
			if (i == index) {
				item.isSelect = true;
			} else
				item.isSelect = false;
		}
		refreshItems();
	}

	/** maker 选中回调 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning true marks the tap as handled, so the map skips its default marker-click
		// behavior.
		return true;
	}

	public void recycleMarkerIcon() {
		if (markerIcon != null) {
			markerIcon.recycle();
		}
	}

	/** 清空选中状态 */
	public void clearSelection() {
		for (int i = 0; i < localList.size(); i++) {
			DeviceLocation item = localList.get(i);
			item.isShowInfo = false;
			item.isSelect = false;
		}
		// No entry is selected afterwards, so the refresh updates item states without calling
		// onItemSelected.
		currentIndex = -1;
		refreshItems();
	}

	/** 获取当前的栏目 */
	public int getCurrent() {
		return currentIndex;
	}

	/** 地点item选中回调监听 */
	public interface ItemSelectListener {
		public void onItemSelected(View v, int index);
	}

}
