/*
 * Shows the signed-in user's watches on an AMap map beside the phone's own position, and lets the
 * user pick a watch to see its latest position or its track over a chosen time range. onCreateView
 * stacks the local controls over the map and registers push handling. onActivityCreated then wires
 * the views, loads the watch list from LocalListDao and requests a single location fix. Selecting
 * a watch, changing mode or picking a range goes through showFunctionPanel, which sends a request
 * whose LocationResponseCallback draws the reply. The chat, listen and fence buttons act only on
 * the selected watch.
 */
package com.lornelio.ehome.ui.local;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.lornelio.ehome.R;
import com.lornelio.ehome.account.ShadowPrefs;
import com.lornelio.ehome.model.DeviceLocation;
import com.lornelio.ehome.app.ActivityLauncher;
import com.lornelio.ehome.sdk.EHomeRequestClient;
import com.lornelio.ehome.sdk.NoticePushHandler;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.db.LocalListDao;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.resource.ResourceLoader;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.LocalListView;
import com.lornelio.ehome.widget.dialog.builder.ConfirmDialogBuilder;

import java.util.ArrayList;

public class LocalMapFragment extends SupportMapFragment implements
		View.OnClickListener, AMapLocationListener, LocalListView.ItemSelectListener {
	/**
	 * viewMode takes these values, and requestTrack sends them as the request type: MODE_LOCAL
	 * asks for the latest position, MODE_TRACK for a track.
	 */
	public static final int MODE_LOCAL = 1;
	public static final int MODE_TRACK = 2;

	LocalListView listView;

	View localPanel;

	View trackPanel;

	View functionPanel;

	AMap map;

	/**
	 * Backing list of listView; positions from listView.getCurrent index into it, and
	 * requestLocalList clears and refills it in place.
	 */
	ArrayList<DeviceLocation> watchList;

	private LocationManagerProxy locationManager;

	/**
	 * Phone position from the last fix; showLocationMarker draws the self marker from these.
	 */
	private double latitude;
	private double longitude;

	private ImageButton selfButton;

	/**
	 * Track range in hours: 6, 12, 18 or 24 as set by TimeRangeClickListener. It starts at 6 to
	 * match the first range button, which is preselected.
	 */
	int timeRangeHours = 6;

	/**
	 * Each button's tag holds its own index in this array.
	 */
	Button[] rangeButtons;

	/**
	 * False until the first fix; that fix zooms the camera, and later fixes keep the current zoom.
	 */
	private boolean locatedOnce;

	RelativeLayout guideLayout;
	private ImageView guideImage;
	private ImageView noWatchImage;
	private TextView buyTipText;

	private View rootView;

	private int viewMode = MODE_LOCAL;

	/**
	 * Direction markers for the drawn track, one per segment; LocationResponseCallback resets this
	 * to null on each success.
	 */
	Marker[] trackMarkers;

	private boolean fenceStarted;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// super.onCreateView creates the map view; it is wrapped in a FrameLayout so the local
		// layout can be drawn on top.
		View mapView = super.onCreateView(inflater, container,
				savedInstanceState);
		FrameLayout layout = new FrameLayout(getActivity());
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		layout.addView(mapView,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		View localView = inflater
				.inflate(R.layout.layout_local_view, null, false);
		layout.addView(localView);
		this.rootView = layout;
		// Registers LocalPushHandler for two notice keys under this fragment; onDestroy removes
		// the registration.
		NoticePushHandler.register(this, new LocalPushHandler(this),
				NoticePushHandler.NoticeKey.of(4128, 10),
				NoticePushHandler.NoticeKey.of(4151, 10));
		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews reads rootView, so it must run after onCreateView has set it.
		initViews();
	}

	protected void initViews() {
		// initMap runs first so that map is set before listView.setData receives it.
		initMap();
		functionPanel = rootView.findViewById(R.id.rl_fuction);
		localPanel = rootView.findViewById(R.id.ll_local);
		trackPanel = rootView.findViewById(R.id.ll_track);
		// All three panels start hidden; they appear once a watch is selected.
		functionPanel.setVisibility(View.GONE);
		localPanel.setVisibility(View.GONE);
		trackPanel.setVisibility(View.GONE);
		buyTipText = (TextView) rootView.findViewById(R.id.tv_local_buy_tip);
		guideLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_local_guide);
		guideLayout.setBackgroundColor(getResources().getColor(
				R.color.shadow_bg));
		noWatchImage = (ImageView) rootView
				.findViewById(R.id.img_local_no_watch);
		guideImage = (ImageView) rootView
				.findViewById(R.id.img_local_guide);
		rootView.findViewById(R.id.btn_chat).setOnClickListener(this);
		rootView.findViewById(R.id.btn_listen).setOnClickListener(this);
		rootView.findViewById(R.id.btn_fence).setOnClickListener(this);

		rangeButtons = new Button[] {
				(Button) rootView.findViewById(R.id.btn_1),
				(Button) rootView.findViewById(R.id.btn_2),
				(Button) rootView.findViewById(R.id.btn_3),
				(Button) rootView.findViewById(R.id.btn_4) };
		initRangeButtons();
		watchList = new ArrayList<DeviceLocation>();
		listView = (LocalListView) rootView.findViewById(R.id.llv_local);
		listView.setData(watchList, map);
		listView.setOnItemClickListener(this);
		selfButton = (ImageButton) rootView.findViewById(R.id.ib_local_self);
		selfButton.setOnClickListener(this);
		requestLocalList();
		startLocating();
		updateGuideVisibility();
	}

	/**
	 * Chooses one of three overlay states. With no watches for the current user, it shows the buy
	 * tip and blocks touches on the map. With watches and a guide not yet dismissed, it shows the
	 * guide, which closes on a tap. Otherwise the overlay is hidden.
	 */
	final void updateGuideVisibility() {
		if (LocalListDao.countCurrentUser() == 0) {
			guideLayout.setVisibility(View.VISIBLE);
			guideImage.setVisibility(View.GONE);
			noWatchImage.setVisibility(View.VISIBLE);
			buyTipText.setVisibility(View.VISIBLE);
			guideLayout.setOnTouchListener(new GuideTouchConsumer(this));
		} else {
			if (ShadowPrefs.getInstance().isLocalShadowShow()) {
				guideLayout.setVisibility(View.VISIBLE);
				// Removes the touch consumer from the no-watch state; left in place, it would
				// swallow the taps that should dismiss the guide.
				guideLayout.setOnTouchListener(null);
				guideLayout.setBackgroundColor(getResources().getColor(
						R.color.shadow_bg));
				guideLayout.setOnClickListener(new GuideDismissListener(this));
				guideImage.setVisibility(View.VISIBLE);
				noWatchImage.setVisibility(View.GONE);
				buyTipText.setVisibility(View.GONE);
			} else {
				guideLayout.setVisibility(View.GONE);
				noWatchImage.setVisibility(View.GONE);
			}
		}
	}

	private void initRangeButtons() {
		// The first button, worth 6 hours, is preselected to match the default timeRangeHours.
		rangeButtons[0].setSelected(true);
		for (int i = 0; i < rangeButtons.length; i++) {
			// TimeRangeClickListener reads this index tag to choose the range.
			rangeButtons[i].setTag(Integer.valueOf(i));
			rangeButtons[i].setOnClickListener(new TimeRangeClickListener(this));
		}
	}

	/**
	 * Hides the panels and animates the self button until a fix arrives. It requests updates from
	 * the lbs provider with a minimum time of 2000 ms and a minimum distance of 10 m;
	 * onLocationChanged cancels them after the first fix.
	 */
	private void startLocating() {
		functionPanel.setVisibility(View.GONE);
		localPanel.setVisibility(View.GONE);
		trackPanel.setVisibility(View.GONE);
		startSelfAnimation();
		locationManager = LocationManagerProxy.getInstance(getActivity());
		locationManager.requestLocationData("lbs", 2000, 10, this);
	}

	/**
	 * Takes the map from the fragment and sets its controls. Because setScaleControlsEnabled is
	 * called with true and then with false, the scale control ends disabled. A map click is routed
	 * to MapClickListener.
	 */
	private void initMap() {
		map = getMap();
		UiSettings ui = map.getUiSettings();
		// scale 控件
		ui.setScaleControlsEnabled(true);
		// 缩放
		ui.setZoomControlsEnabled(false);
		// 比例尺
		ui.setScaleControlsEnabled(false);
		// 指南针
		ui.setCompassEnabled(false);
		// 我的位置
		ui.setMyLocationButtonEnabled(false);
		ui.setScrollGesturesEnabled(true);
		// 触摸
		ui.setZoomGesturesEnabled(true);
		// 显示定位层
		map.setMyLocationEnabled(true);
		// 地图点击事件
		map.setOnMapClickListener(new MapClickListener(this));

	}

	@Override
	public void onDestroy() {
		// locationManager stays null until startLocating runs.
		if (locationManager != null) {
			locationManager.destroy();
		}
		// Frees the list's marker icons and drops the push registration before the map fragment is
		// torn down.
		listView.recycleMarkerIcon();
		NoticePushHandler.unregister(this);
		super.onDestroy();
	}

	public void showSelfIcon() {
		selfButton.setImageResource(R.drawable.local_self);
	}

	/**
	 * Swaps in the animated drawable and starts it; showSelfIcon puts the still icon back once a
	 * fix arrives.
	 */
	public void startSelfAnimation() {
		selfButton.setImageResource(R.drawable.anim_local_self);
		AnimationDrawable d = (AnimationDrawable) selfButton.getDrawable();
		d.start();
	}

	@Override
	public void onClick(View v) {
		// The self button recenters on the phone by locating again and clearing any watch
		// selection; the other buttons need a selected watch.
		if (v.getId() == R.id.ib_local_self) {
			startLocating();
			listView.clearSelection();
		} else {
			// -1 means no watch is selected, so chat, listen and fence do nothing.
			if (listView.getCurrent() == -1) {
				return;
			}
			DeviceLocation listItem = watchList.get(listView.getCurrent());
			switch (v.getId()) {
			case R.id.btn_chat:
				ActivityLauncher.startChat(getActivity(),
						listItem.owner.uid,
						1, listItem.owner.nick);
				break;
			case R.id.btn_listen:
				// Listening asks for confirmation first; CallConfirmListener sends the request
				// only when the user confirms.
				new ConfirmDialogBuilder(getActivity())
						.builder()
						.setMessage("手表端将向您登陆的手机号发起电话请求，是否确定此操作？")
						.setPositiveButton("", new CallConfirmListener(this, listItem))
						.setNegativeButton("", new DialogCancelListener(this)).show();
				break;
			case R.id.btn_fence:
				// The fence screen gets the watch's icon, did, owner uid (as sendUserId) and nick
				// as extras.
				Intent intent = new Intent(getActivity(), MapFenceActivity.class);
				intent.putExtra("icon", listItem.owner.icon);
				intent.putExtra("did", listItem.did);
				intent.putExtra("sendUserId", listItem.owner.uid);
				intent.putExtra("nick", listItem.owner.nick);
				startActivity(intent);
				fenceStarted = true;
				break;
			}
		}
	}

	/**
	 * Each call with a selection sends a fresh request for the current mode and range, so
	 * selecting a watch, changing mode or changing range all refresh the map.
	 */
	public void showFunctionPanel() {
		if (listView.getCurrent() != -1) {
			functionPanel.setVisibility(View.VISIBLE);
			requestTrack(listView.getCurrent(), viewMode, timeRangeHours);
		} else {
			functionPanel.setVisibility(View.GONE);

		}
	}

	/**
	 * Shows the panel for the current mode; the request takes its index from listView.getCurrent,
	 * not from position.
	 */
	@Override
	public void onItemSelected(View view, int position) {
		if (viewMode == MODE_LOCAL) {
			localPanel.setVisibility(View.VISIBLE);
			trackPanel.setVisibility(View.GONE);
		} else {
			localPanel.setVisibility(View.GONE);
			trackPanel.setVisibility(View.VISIBLE);
		}
		showFunctionPanel();
	}

	/**
	 * Rebuilds the watch list from LocalListDao. The selection and all map overlays are cleared
	 * first, then the list view is refreshed and each owner's icon is requested from
	 * ResourceLoader.
	 */
	public void requestLocalList() {
		listView.clearSelection();
		if (map != null) {
			map.clear();
		}
		Logger.info(this, " 请求定位列表");
		watchList.clear();
		Logger.info(this,
				"requestLocalList LocalWatchListDbService.getLocalList=="
						+ LocalListDao.loadAll().size());
		watchList.addAll(LocalListDao.loadAll());
		Logger.info(this, "requestLocalList memberList.size==" + watchList.size());
		listView.refreshItems();
		for (int i = 0; i < watchList.size(); i++) {
			ResourceLoader.getInstance().loadResource(
					watchList.get(i).owner.icon, null, "low");
		}
	}

	/**
	 * Requests data for the watch at position; LocationResponseCallback keeps position and type so
	 * the reply updates the same list entry. The timeRangeHours parameter hides the field of the
	 * same name.
	 */
	public void requestTrack(int position, final int type, int timeRangeHours) {
		EHomeRequestClient client = new EHomeRequestClient();
		client.getUserLocation(watchList.get(position).owner.uid,
				watchList.get(position).did, type, timeRangeHours,
				new LocationResponseCallback(this, position, type));
	}

	private LatLng[] removeDuplicatePoints(LatLng[] points) {
		LatLng previous = null;
		ArrayList<LatLng> list = new ArrayList<LatLng>();
		for (LatLng latLng : points) {
			if (previous != null) {
				if (previous.latitude == latLng.latitude
						&& previous.longitude == latLng.longitude) {
					list.set(list.size() - 1, latLng);
				} else {
					list.add(latLng);
				}
			}
			previous = latLng;
		}
		return list.toArray(new LatLng[list.size()]);
	}

	/**
	 * Stores the fix, clears the selection, redraws the self marker and stops the animation before
	 * moving the camera. The first fix zooms to the map's maximum zoom minus 5 (13 when the
	 * maximum is 18); later fixes keep the current zoom.
	 */
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		latitude = aLocation.getLatitude();
		longitude = aLocation.getLongitude();
		listView.clearSelection();
		showLocationMarker();
		showSelfIcon();
		if (!locatedOnce) {
			CameraUpdate update = CameraUpdateFactory
					.newCameraPosition(new CameraPosition.Builder()
							.zoom(map.getMaxZoomLevel() - 5)
							.target(new LatLng(aLocation.getLatitude(), aLocation.getLongitude())).build());
			map.animateCamera(update);
			locatedOnce = true;
		} else {
			map.animateCamera(CameraUpdateFactory
					.newCameraPosition(new CameraPosition.Builder()
							.zoom(map.getCameraPosition().zoom)
							.target(new LatLng(aLocation.getLatitude(), aLocation.getLongitude())).build()));
		}

		// Updates are removed after every fix, so locating again needs startLocating, as the self
		// button does.
		locationManager.removeUpdates(this);
	}

	/**
	 * map.clear removes every marker and line on the map, including watch markers and any track,
	 * before the self marker is added.
	 */
	public void showLocationMarker() {
		map.clear();
		LatLng selfLatLng = new LatLng(latitude, longitude);
		addMarker(selfLatLng);
	}

	/**
	 * The 0.5, 0.5 anchor centers the icon on the point.
	 */
	private void addMarker(LatLng latlng) {
		MarkerOptions locationOption = new MarkerOptions()
				.anchor(0.5f, 0.5f)
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.location_marker))
				.position(latlng);
		map.addMarker(locationOption);
	}

	/**
	 * The plain Android location callbacks are left empty; only the AMapLocation overload is used.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	/**
	 * Returns early before initViews has found the panels; in that case viewMode is not stored and
	 * keeps its old value.
	 */
	public void setViewMode(int viewMode) {
		if (localPanel == null || trackPanel == null) {
			return;
		}
		this.viewMode = viewMode;
		if (viewMode == MODE_LOCAL) {
			localPanel.setVisibility(View.VISIBLE);
			trackPanel.setVisibility(View.GONE);
		} else {
			localPanel.setVisibility(View.GONE);
			trackPanel.setVisibility(View.VISIBLE);
		}
		showFunctionPanel();
	}

	/**
	 * Inner class, so it can call the fragment's getActivity; on success it shows a waiting toast,
	 * and on failure it shows the server's error message.
	 */
	class ListenCallback extends EventCallback {

		@Override
		public void onSuccess(int actionType, AbstractResponse response) {
			ToastUtil.showToastRes(getActivity(), R.string.listen_wait_);
		}

		@Override
		public void onFailed(int action, int errorMessageResId,
				AbstractResponse response) {
			ToastUtil.showToastRes(getActivity(), errorMessageResId);
		}
	}

}
