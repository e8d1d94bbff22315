/*
 * Lets the user view, place and save a circular fence around another user's location on a 2D map.
 * initViews wires the views, map and geocoder, and readIntentData takes the target ids from the
 * launch intent. initData then asks for the user's location; LocationCallback draws the avatar
 * marker and chains a fence query whose callback loads the saved center, radius, remark and on/off
 * state. Search, marker dragging and the slider then change the shared latitude, longitude,
 * coordType and radius fields. submitFence and the title switch send those fields back through
 * setMapFence, and a latitude and longitude of both zero means no center has been chosen yet.
 */
package com.lornelio.ehome.ui.local;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.Address;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lornelio.ehome.R;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.MapFenceResponse;
import com.lornelio.ehome.sdk.protocol.response.UserLocationResponse;
import com.lornelio.ehome.sdk.protocol.ServerConfig.BoolIntConverter;
import com.lornelio.ehome.ui.ModifyActivity;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.ui.event.OnTextListener;
import com.lornelio.ehome.ui.model.CodeTextEvent;
import com.lornelio.ehome.util.BitmapUtils;
import com.lornelio.ehome.util.FileUtils;
import com.lornelio.ehome.util.GeoUtils;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.LocalIconItem;
import com.lornelio.ehome.widget.title.BackTitleView;
import com.lornelio.ehome.widget.title.FenceTitleView;

import java.io.File;

import de.greenrobot.event.EventBus;

/** 电子围栏设置界面 */
public class MapFenceActivity extends BaseActivity implements View.OnClickListener,
// 搜索回调事件
		GeocodeSearch.OnGeocodeSearchListener, OnTextListener,
		// 图标点击事件
		LocalIconItem.OnItemClickListener,
		// 标题的回退事件
		BackTitleView.OnBackClickListener,
		// 开关事件
		FenceTitleView.OnSwitchClickListener {
	/** 当前是否在修改的模式下 */
	boolean editing;
	/** 当前界面 */
	MapFenceActivity activity;
	/** 半径 */
	int radius = 500;
	/** 电围的位置标记 */
	Marker centerMarker;
	/** 电围的圆 */
	Circle fenceCircle;
	/** 电围标题 */
	FenceTitleView titleView;
	/** 地图控制器 */
	AMap map;
	/** 是否移动过地图 */
	private boolean cameraMoved;
	/** 目标用户的id */
	private String sendUserId;
	/** 设备的id */
	private String deviceId;
	/** 头像的链接 */
	private String iconUrl;
	/** 昵称 */
	private String nickname;
	/** 纬度 */
	double latitude;
	/** 经度 */
	double longitude;
	/** 当前坐标的类型 */
	int coordType;
	/** 电围是否启用 */
	boolean fenceEnabled;
	/** 备注按钮 */
	private Button remarkButton;
	/** 城市的名称 */
	private String city;
	/** 地理编码搜索 */
	private GeocodeSearch geocoder;
	/** 地图视图 */
	private MapView mapView;
	/** 滑杆 */
	private SeekBar radiusSeekBar;
	/** 用户图标项 */
	private LocalIconItem selfItem;
	/** 地址描述 */
	private TextView descText;
	/** 搜索编辑框 */
	private EditText searchEdit;
	/** 滑动的限制 */
	int sliderLimit;
	/** 窗口管理 */
	private WindowManager windowManager;
	/** 显示提示 */
	private TextView sizeTip;
	/** 提示偏移量 */
	private int tipOffset;
	/** 提示显示的x坐标 */
	float tipX;
	/** 提示显示的Y坐标 */
	float tipY;
	/** 提示栏的布局参数 */
	private WindowManager.LayoutParams tipParams;
	/** 底部的设置栏目 */
	private View settingsPanel;
	/** 开关 */
	View onOffView;
	/** 备注标签 */
	private String remark = "";
	/** 地址文字标签 */
	private String addressText = "";
	/** 确定按钮 */
	Button sureButton;
	/** 用户图标 */
	private BitmapDescriptor avatarIcon;
	/** 用户点 */
	private Marker selfMarker;

	/** 指定布局 */
	@Override
	protected int getLayoutId() {
		return R.layout.activity_fence;
	}

	@Override
	protected void initViews() {
		this.activity = this;

		this.titleView = (FenceTitleView) findViewById(R.id.ftv_fence);
		this.titleView.setOnSwitchClickListener(this.activity);
		this.titleView.setTitle(R.string.fence_set);
		this.titleView.setOnBackClickListener(this.activity);

		this.radiusSeekBar = (SeekBar) findViewById(R.id.sb);

		this.searchEdit = (EditText) findViewById(R.id.edt_search);
		this.onOffView = findViewById(R.id.btn_on_off);
		this.remarkButton = (Button) findViewById(R.id.btn_remark);
		this.remarkButton.setOnClickListener(this.activity);
		this.selfItem = (LocalIconItem) findViewById(R.id.lii_fence);
		this.sureButton = (Button) findViewById(R.id.btn_sure);
		this.sureButton.setOnClickListener(this.activity);

		this.descText = (TextView) findViewById(R.id.tv_desc);

		this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		this.tipOffset = getResources().getDimensionPixelSize(R.dimen.d_53);
		this.sliderLimit = getResources().getDimensionPixelSize(R.dimen.d_200);
		this.settingsPanel = findViewById(R.id.ll_set);

		// Must stay after the lookups above, because setEditMode uses settingsPanel, radiusSeekBar
		// and sureButton; called earlier it would throw a NullPointerException. The screen starts
		// in view mode.
		setEditMode(false);

		this.mapView = (MapView) findViewById(R.id.mapView);
		// The MapView gets its lifecycle calls from this activity: onCreate here, then onResume,
		// onPause and onDestroy in the matching overrides. getMap is called after onCreate.
		this.mapView.onCreate(getSavedState());
		this.map = this.mapView.getMap();
		UiSettings uiSettings = this.map.getUiSettings();
		uiSettings.setScaleControlsEnabled(true);
		uiSettings.setZoomControlsEnabled(false);
		uiSettings.setScaleControlsEnabled(false);
		uiSettings.setCompassEnabled(false);
		// 重新定位
		uiSettings.setMyLocationButtonEnabled(false);
		// 手势的滑动
		uiSettings.setScrollGesturesEnabled(true);
		uiSettings.setZoomGesturesEnabled(true);
		this.map.setMyLocationEnabled(true);

		// One GeocodeSearch handles both lookups: forward searches finish in onGeocodeSearched and
		// reverse lookups from reverseGeocode finish in onRegeocodeSearched.
		this.geocoder = new GeocodeSearch(this);
		this.geocoder.setOnGeocodeSearchListener(this);
		this.map.setOnMapLongClickListener(new FenceLongClickListener(this));
		// Fills sendUserId and deviceId, which initData and every setMapFence call read.
		readIntentData();
	}

	@Override
	public void onBackClick(View v) {
		finishPage();
	}

	@Override
	protected void onPause() {
		this.mapView.onPause();
		super.onPause();
	}

	/**
	 * 设置下当前的编辑模式
	 * 
	 * @param value
	 *            是否在编辑模式
	 */
	void setEditMode(boolean value) {
		// sureButton does two jobs. In view mode it reads modify, and in edit mode it reads sure.
		// submitFence reads editing to choose which job to do.
		this.editing = value;
		if (this.editing) {
			this.settingsPanel.setVisibility(View.VISIBLE);
			this.radiusSeekBar.setEnabled(true);
			this.sureButton.setText(R.string.sure);
		} else {
			this.settingsPanel.setVisibility(View.GONE);
			this.radiusSeekBar.setEnabled(false);
			this.sureButton.setText(R.string.modify);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		this.mapView.onResume();
	}

	/** 搜索的按钮 */
	public void onSearchClick(View v) {

		// Empty input sends nothing. The query is limited to city, which LocationCallback fills
		// from a reverse lookup and which stays null until then.
		String addressName = this.searchEdit.getText().toString();
		if (!TextUtils.isEmpty(addressName)) {
			GeocodeQuery query = new GeocodeQuery(addressName, this.city);
			this.geocoder.getFromLocationNameAsyn(query);
		}
	}

	/**
	 * A resultCode of 0 counts as success, and only the first match is used. The match becomes the
	 * new fence center, and coordType gets the same value that the drag and fence-query paths set.
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int resultCode) {
		if (resultCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);

				this.latitude = address.getLatLonPoint().getLatitude();
				this.longitude = address.getLatLonPoint().getLongitude();
				this.coordType = 2;

				// If a fence is already drawn, its marker, circle and camera are moved. Otherwise
				// createFenceOverlay draws both and moves the camera itself, using the latitude
				// and longitude set above.
				if (centerMarker != null) {
					centerMarker.setPosition(GeoUtils.toLatLng(address.getLatLonPoint()));
					this.fenceCircle.setCenter(GeoUtils.toLatLng(address.getLatLonPoint()));
					this.map.invalidate();

					moveCamera(GeoUtils.toLatLng(address.getLatLonPoint()));
				} else {
					createFenceOverlay();
				}
				showAddress(address.getFormatAddress());
			} else {
				ToastUtil.showToast(this.activity, "抱歉，未能找到结果");
			}
		} else {
			ToastUtil.showToast(this.activity, "程序错误，错误码：" + resultCode);
		}
	}

	/** 读取启动参数并初始化用户图标 */
	public void readIntentData() {
		// Extras are read under the keys icon, sendUserId, did and nick. A missing extra leaves
		// its field null.
		Intent intent = getIntent();
		this.iconUrl = intent.getStringExtra("icon");
		this.sendUserId = intent.getStringExtra("sendUserId");
		this.deviceId = intent.getStringExtra("did");
		this.nickname = intent.getStringExtra("nick");

		this.selfItem.setOnMySelfClickListener(this.activity);
		this.selfItem.setText(this.nickname);
		this.selfItem.setSelected(true);
	}

	/**
	 * 按照指定的路径加载圆形的头像
	 * 
	 * @param filePath
	 *            路径
	 */
	private void loadAvatar(String filePath) {
		// Builds the marker icon on a d_110 by d_129 canvas. A rounded rectangle from (d_5, d_5)
		// to (d_107, d_107) with corner radius d_46 acts as a clip, the photo is drawn through it,
		// and the bg_round_local frame goes on top. The result is stored in avatarIcon, which the
		// caller reads next.
		Bitmap userIconView = Bitmap.createBitmap(getResources().getDimensionPixelSize(R.dimen.d_110),
				getResources().getDimensionPixelSize(R.dimen.d_129), Bitmap.Config.ARGB_8888); // 使用ARGB_8888格式保存高质量图片
		// / 获取本地图片并进行绘制
		File photoFile = new File(FileUtils.appFilePath(filePath, "middle"));
		// The file path is built by FileUtils from the icon value. If that file is absent, the
		// else branch uses a bundled default icon.
		if (photoFile != null && photoFile.exists()) {
			// / 创建画板
			Canvas canvas = new Canvas(userIconView);
			Bitmap userSource = BitmapUtils.decodeSampledFile(photoFile,
					getResources().getDimensionPixelSize(R.dimen.d_92),
					getResources().getDimensionPixelSize(R.dimen.d_92));
			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, getResources().getDimensionPixelSize(R.dimen.d_110),
					getResources().getDimensionPixelSize(R.dimen.d_129));
			final RectF rectF = new RectF(rect);

			rectF.left = getResources().getDimensionPixelSize(R.dimen.d_5);
			rectF.top = getResources().getDimensionPixelSize(R.dimen.d_5);
			rectF.bottom = getResources().getDimensionPixelSize(R.dimen.d_107);
			rectF.right = getResources().getDimensionPixelSize(R.dimen.d_107);

			float roundPx = getResources().getDimensionPixelSize(R.dimen.d_46);
			paint.setAntiAlias(true);
			// Clears the new bitmap to fully transparent, so pixels outside the rounded shape stay
			// see-through.
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(0xFF424242);
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
			// With SRC_IN, the next draw that uses this paint keeps only the pixels that fall on
			// the rounded rectangle just painted, which clips the photo to that shape.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

			Bitmap mask = Bitmap.createScaledBitmap(
					BitmapFactory.decodeResource(getResources(), R.drawable.bg_round_local),
					getResources().getDimensionPixelSize(R.dimen.d_110),
					getResources().getDimensionPixelSize(R.dimen.d_129), true);

			// 绘制源图片的剪切
			if (userSource != null) {
				canvas.drawBitmap(userSource, rect, rect, paint);
			}
			// The frame is drawn with a null paint, so it is composited normally over the clipped
			// photo rather than through SRC_IN.
			canvas.drawBitmap(mask, 0, 0, null);
			this.avatarIcon = BitmapDescriptorFactory.fromBitmap(userIconView);
		} else {
			// 图片没有下载成功这边默认处理下
			BitmapFactory.Options options = new BitmapFactory.Options();
			// inSampleSize 2 decodes the default icon at half its width and half its height.
			options.inSampleSize = 2;
			this.avatarIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.userinfo_icon, options));
		}
	}

	/** 用户位置回调 */
	private class LocationCallback extends EventCallback {
		/**
		 * The first network step: x is used as latitude and y as longitude, both converted with
		 * the response's type before use.
		 */
		@Override
		public void onSuccess(int responseCode, AbstractResponse response) {
			UserLocationResponse mapResponse = (UserLocationResponse) response;
			// 当坐标是0，0的时候，无法定位到该位置
			mapResponse.parseEverySelf();
			// The point is rejected if either x or y is zero, not only when both are.
			if (mapResponse.x != 0 && mapResponse.y != 0) {
				LatLng top = new LatLng(mapResponse.x, mapResponse.y);
				LatLng latLng = GeoUtils.convertCoordinate(top, mapResponse.type);
				Address address = GeoUtils.reverseGeocode(MapFenceActivity.this.activity, latLng.latitude,
						latLng.longitude);
				if (address != null) {
					MapFenceActivity.this.city = address.getLocality();
				}
				// Must run before the MarkerOptions below, because it sets the avatarIcon they
				// use.
				loadAvatar(MapFenceActivity.this.iconUrl);
				MarkerOptions options = new MarkerOptions().position(latLng).icon(MapFenceActivity.this.avatarIcon)
						.draggable(false);
				MapFenceActivity.this.selfMarker = MapFenceActivity.this.map.addMarker(options);
				// The fence query is chained here, after selfMarker exists, because
				// FenceQueryCallback falls back to selfMarker's position when no fence center is
				// stored.
				getConfig().getMapFence(MapFenceActivity.this.sendUserId, new FenceQueryCallback());
			} else {
				ToastUtil.showToast(MapFenceActivity.this.activity, "无法定位到该位置");
			}
		}

		@Override
		public void onFailed(int responseCode, int extra, AbstractResponse response) {
			ToastUtil.showToastRes(MapFenceActivity.this.activity, extra);
		}
	}

	/** 开启电围 */
	@Override
	public void onSwitchOn() {
		// With no center chosen, the switch is set back to the last known fenceEnabled value and
		// nothing is sent.
		if (this.latitude == 0 && this.longitude == 0) {
			this.titleView.setStatus(this.fenceEnabled);
			ToastUtil.showToastRes(this.activity, R.string.please_set_fence_center_first);
			return;
		}
		// The title's right control is disabled before the request goes out. The save sends the
		// current center, radius and remark with the fence enabled.
		this.titleView.setRightEnable(false);
		getConfig().setMapFence(this.sendUserId, this.latitude, this.longitude, this.radius, true, this.remark,
				new FenceSaveCallback(this));
	}

	/** 电围保存成功后刷新开关状态：保存时电围是开启的 */
	void refreshFenceState() {
		// Sets the same state that FenceQueryCallback sets for an enabled fence: the flag, the
		// switch and a hidden onOffView.
		this.fenceEnabled = true;
		this.titleView.setStatus(true);
		this.onOffView.setVisibility(View.GONE);
	}

	/** 电围数据回调 */
	private class FenceQueryCallback extends EventCallback {
		/**
		 * Applies the saved fence: status becomes fenceEnabled and the switch. The title's right
		 * control is enabled again, and the remark is shown on its button.
		 */
		@Override
		public void onSuccess(int responseCode, AbstractResponse response) {

			MapFenceResponse fenceResponse = (MapFenceResponse) response;
			fenceResponse.parseEverySelf();
			Logger.info("获取", "x is " + fenceResponse.x + ", y is " + fenceResponse.y + " , type is "
					+ fenceResponse.type);

			MapFenceActivity.this.fenceEnabled = BoolIntConverter.toBoolean(fenceResponse.status);

			MapFenceActivity.this.titleView.setStatus(MapFenceActivity.this.fenceEnabled);
			MapFenceActivity.this.titleView.setRightEnable(true);
			// onOffView is shown only while the fence is off.
			if (MapFenceActivity.this.fenceEnabled) {
				MapFenceActivity.this.onOffView.setVisibility(View.GONE);
			} else {
				MapFenceActivity.this.onOffView.setVisibility(View.VISIBLE);
			}

			MapFenceActivity.this.remarkButton.setText(fenceResponse.remark);

			// As in LocationCallback, a zero in either x or y means there is no stored center.
			if (fenceResponse.x != 0 && fenceResponse.y != 0) {

				MapFenceActivity.this.latitude = fenceResponse.x;
				MapFenceActivity.this.longitude = fenceResponse.y;
				// reverseGeocode reads the latitude and longitude assigned just above, so it has
				// to follow them.
				reverseGeocode();
				// radius and remark are set before createFenceOverlay, which reads radius for the
				// circle and for the slider position.
				MapFenceActivity.this.radius = fenceResponse.radius;
				MapFenceActivity.this.coordType = 2;
				MapFenceActivity.this.remark = fenceResponse.remark;
				createFenceOverlay();
			} else {
				// With no stored fence, the camera centers on the user's marker. The first camera
				// move also sets the starting zoom.
				MapFenceActivity.this.moveCamera(MapFenceActivity.this.selfMarker.getPosition());
			}
		}

		@Override
		public void onFailed(int responseCode, int extra, AbstractResponse response) {
			ToastUtil.showToastUnlessConnectFailed(MapFenceActivity.this.activity, extra);
		}
	}

	/** 关闭电围 */
	@Override
	public void onSwitchOff() {
		// Sends the current center, radius and remark with the fence disabled. The title's right
		// control stays disabled until something enables it again.
		this.titleView.setRightEnable(false);
		getConfig().setMapFence(this.sendUserId, this.latitude, this.longitude, this.radius, false, this.remark,
				new FenceModifyCallback(this));

	}

	/** 点击用户图标时移动到用户位置 */
	@Override
	public void onItemClick(View view, int index) {
		// Does nothing until LocationCallback has added the user's marker.
		if (this.selfMarker != null) {
			moveCamera(this.selfMarker.getPosition());
		}
	}

	/**
	 * Starts the flow with a location request for sendUserId and deviceId. Registering on the
	 * EventBus lets onEvent receive the remark text, and onDestroy unregisters it.
	 */
	@Override
	protected void initData() {
		getConfig().getUserLocation(this.sendUserId, this.deviceId, 1, 24, new LocationCallback());
		EventBus.getDefault().register(this);
	}

	/** 处理下相关的点击事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure:
			submitFence();
			break;
		case R.id.btn_remark:
			// Opens the remark editor with type 8 and the current remark. The edited text comes
			// back through onEvent under the same code 8.
			Intent intent = new Intent(this.activity, ModifyActivity.class);
			intent.putExtra("content", this.remark);
			intent.putExtra("type", 8);
			openPage(intent);
			break;
		default:
			break;
		}

	}

	/** 提交电围设置 */
	public void submitFence() {
		// Works in two steps. The first press only enters edit mode. A press in edit mode checks
		// that a center exists and then saves the fence with it enabled.
		if (!this.editing) {
			setEditMode(true);
		} else {
			if (this.latitude == 0 && this.longitude == 0) {
				ToastUtil.showToastRes(this.activity, R.string.please_set_fence_center_first);
				return;
			}
			Logger.info("设置", "x is " + this.latitude + ", y is " + this.longitude + " , type is " + this.coordType);
			this.titleView.setRightEnable(false);
			getConfig().setMapFence(this.sendUserId, this.latitude, this.longitude, this.radius, true, this.remark,
					new FenceSetCallback(this));
		}
	}

	/**
	 * Tears down the MapView and unregisters from the EventBus before the base class finishes the
	 * destroy.
	 */
	@Override
	protected void onDestroy() {
		this.mapView.onDestroy();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/** 接受到编辑框到对应资料 */
	@Override
	public void onEvent(CodeTextEvent event) {
		// Only code 8 is accepted, matching the type the remark editor was opened with. Other
		// events are ignored.
		if (event.getCode() == 8) {
			this.remark = event.getText();
			this.remarkButton.setText(this.remark);
		}
	}

	/** 根据中心点反查地址 */
	final void reverseGeocode() {
		LatLonPoint top = new LatLonPoint(MapFenceActivity.this.latitude, MapFenceActivity.this.longitude);
		// 200 is the search radius around the point. The address arrives later in
		// onRegeocodeSearched and is shown by showAddress.
		RegeocodeQuery query = new RegeocodeQuery(top, 200, "autonavi");
		this.geocoder.getFromLocationAsyn(query);
	}

	/**
	 * A resultCode of 0 counts as success, and the formatted address becomes the description text.
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int resultCode) {
		if (resultCode == 0) {
			showAddress(result.getRegeocodeAddress().getFormatAddress());
		} else {
			ToastUtil.showToast(this.activity, "程序错误，错误码：" + resultCode);
		}

	}

	/**
	 * 显示地址
	 * 
	 * @param address
	 */
	private void showAddress(String address) {
		// For an address "X", the stored and shown text is "当前：X附近".
		this.addressText = new StringBuilder("当前：").append(address).append("附近").toString();
		this.descText.setText(this.addressText);
	}

	/** 在地图上绘制电围 */
	final void createFenceOverlay() {

		// The stored point is converted with coordType before anything is drawn. Each call adds a
		// new draggable center marker and a new circle, and moves the camera to the point.
		LatLng latLng = GeoUtils.convertCoordinate(new LatLng(this.latitude, this.longitude), this.coordType);

		// The anchor (0.5, 1) puts the bottom center of the pin on the point. zIndex 19 keeps the
		// pin above the circle, which is at 18.
		MarkerOptions options = new MarkerOptions()// 标记点参数
				.position(latLng)// 坐标点
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.fence_local))// 获取图片
				.zIndex(19)// z坐标
				.anchor(0.5f, 1)// 偏移量 上下的偏移量为1
				.draggable(true);// 设置为拖拽
		this.centerMarker = this.map.addMarker(options);

		moveCamera(latLng);
		CircleOptions circleOptions = new CircleOptions()// 圆标参数
				.fillColor(Color.parseColor("#4000FF00")).center(latLng).zIndex(18)
				.strokeColor(Color.parseColor("#AA009944")).radius(this.radius);
		this.fenceCircle = this.map.addCircle(circleOptions);
		// While the marker is dragged, only the circle follows it. When the drag ends, the new
		// position is written into latitude, longitude and coordType, which the next save sends.
		// The address is also looked up again. selfMarker is added with dragging off, and the
		// checks ignore any marker other than centerMarker.
		this.map.setOnMarkerDragListener(new AMap.OnMarkerDragListener() {
			@Override
			public void onMarkerDragStart(Marker marker) {
			}

			@Override
			public void onMarkerDrag(Marker marker) {
				if (marker == MapFenceActivity.this.centerMarker) {
					MapFenceActivity.this.fenceCircle.setCenter(marker.getPosition());
				}
			}

			@Override
			public void onMarkerDragEnd(Marker marker) {
				if (marker == MapFenceActivity.this.centerMarker) {
					LatLng position = marker.getPosition();
					MapFenceActivity.this.latitude = position.latitude;
					MapFenceActivity.this.longitude = position.longitude;
					MapFenceActivity.this.coordType = 2;
					MapFenceActivity.this.fenceCircle.setCenter(position);
					reverseGeocode();
				}
			}
		});

		// Slider progress is the radius minus 500, so the default 500 m gives progress 0 and a
		// saved 800 m gives progress 300. The touch and change listeners are attached only once a
		// fence has been drawn.
		this.radiusSeekBar.setProgress(this.radius - 500);// 设置初始数值
		this.radiusSeekBar.setOnTouchListener(new FenceTouchListener(this));
		this.radiusSeekBar.setOnSeekBarChangeListener(new RadiusSeekListener(this));
	}

	/**
	 * 移动地图视角 第一次移动时缩放到最大级别减5
	 */
	private void moveCamera(LatLng latLng) {
		// The first move zooms to the map's maximum level minus 5; for a maximum of 18 that is 13.
		// Later moves keep the current zoom and change only the target.
		if (!this.cameraMoved) {// 地图第一次移动才会自动的缩放
			this.map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
					.zoom(this.map.getMaxZoomLevel() - 5f)// 最大的缩放
					.target(latLng)// 中心点的位置
					.build()));// 构造camera
			this.cameraMoved = true;
		} else {
			// 保持当前的缩放级别移动到具体位置
			this.map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
					.zoom(this.map.getCameraPosition().zoom).target(latLng).build()));
		}
	}

	/** 显示尺寸窗口 */
	final void showSizeTip() {

		// Adds a floating label showing the radius in metres at tipX and tipY through the
		// WindowManager. Because the window is not touchable, touches pass through to the slider
		// below it. updateSizeTip depends on the sizeTip and tipParams created here, so it must
		// not run before this method.
		this.tipParams = new WindowManager.LayoutParams();
		// 背景半透明
		this.tipParams.format = PixelFormat.TRANSLUCENT;
		// 在左上角显示
		this.tipParams.gravity = Gravity.LEFT | Gravity.TOP;
		// 设置所在位置
		this.tipParams.x = (int) this.tipX;
		this.tipParams.y = (int) this.tipY;
		this.tipParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		this.tipParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// 窗口不可触摸也不获取焦点
		this.tipParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		this.sizeTip = new TextView(this.activity);
		this.sizeTip.setText(this.radius + "米");
		this.sizeTip.setBackgroundResource(R.drawable.map_size_tip);
		this.sizeTip.setGravity(Gravity.CENTER);
		this.sizeTip.setTextColor(Color.WHITE);
		this.sizeTip.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.d_23));
		// The label stays on screen until hideSizeTip removes it from the WindowManager.
		this.windowManager.addView(this.sizeTip, this.tipParams);

	}

	/** 更新尺寸窗口的文字坐标 */
	final void updateSizeTip() {

		// 设置所在位置
		this.tipParams.x = (int) this.tipX - this.tipOffset;
		// Unlike showSizeTip, x is shifted left by tipOffset (the d_53 size). The label's text is
		// also refreshed from the current radius.
		this.tipParams.y = (int) this.tipY;

		this.sizeTip.setText(this.radius + "米");
		this.windowManager.updateViewLayout(this.sizeTip, this.tipParams);

	}

	/** 隐藏尺寸窗口 */
	final void hideSizeTip() {
		// The null check and the reset to null make repeat calls harmless and let the next
		// showSizeTip add a new label.
		if (this.sizeTip != null) {
			this.windowManager.removeView(this.sizeTip);
			this.sizeTip = null;
		}
		// Clears the stored label position so that the next label starts from a fresh position.
		this.tipX = this.tipY = 0f;
	}
}
