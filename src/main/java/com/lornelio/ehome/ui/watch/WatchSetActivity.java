/*
 * Settings screen for one watch, described by the DeviceInfo passed as the "info" extra. initViews
 * reads that info and builds the rows, and each onResume fetches the watch detail and fills the
 * silence, vibrate, volume and light items from it. Each switch or number change sends one request
 * through getConfig().sendRequest. Reset, shut-down and unbind first go through a confirm dialog,
 * and that dialog's listener sends the request. Changing the wearer uses WatchChangeUserFragment
 * or WatchNameFragment in main_watch_set, which call back through WatchCallback. EventBus
 * registration starts in initData and ends in onDestroy.
 */
package com.lornelio.ehome.ui.watch;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.app.InfoCopier;
import com.lornelio.ehome.model.DeviceInfo;
import com.lornelio.ehome.sdk.NoticePushHandler;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.db.FamilyDao;
import com.lornelio.ehome.sdk.protocol.request.AbstractRequest;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.WatchDetailResponse;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.ui.base.WatchCallback;
import com.lornelio.ehome.ui.event.OnSettingListener;
import com.lornelio.ehome.ui.join.WatchNameFragment;
import com.lornelio.ehome.ui.model.FamilyEvent;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.SetView;
import com.lornelio.ehome.widget.dialog.DialogFactory;
import com.lornelio.ehome.widget.icon.BaseIcon;
import com.lornelio.ehome.widget.icon.IconLoader;
import com.lornelio.ehome.widget.set.NumberSetItem;
import com.lornelio.ehome.widget.set.SwitchSetItem;
import com.lornelio.ehome.widget.title.BackTitleView;
import com.google.zxing.client.android.CaptureActivity;

import de.greenrobot.event.EventBus;

/**
 * 手表设置
 */
public class WatchSetActivity extends BaseActivity implements
		View.OnClickListener, OnSettingListener, WatchCallback,
		NumberSetItem.OnValueChangeListener,
		SwitchSetItem.OnSelectChangeListener, BackTitleView.OnBackClickListener {

	/**
	 * Set to this in initViews. The callbacks and confirm listeners reach the screen through it,
	 * for example listener.activity.activity for toasts.
	 */
	WatchSetActivity activity;

	BackTitleView titleView;

	/**
	 * These are kept as fields so DetailCallback can fill them and the switch callbacks can finish
	 * or cancel their changes.
	 */
	SwitchSetItem silenceItem;
	SwitchSetItem vibrateItem;
	NumberSetItem voiceItem;
	NumberSetItem lightItem;
	TextView userText;
	private BaseIcon iconView;

	/**
	 * Filled from the intent in initViews and updated in place by DetailCallback; every request
	 * uses its did and owner uid.
	 */
	DeviceInfo watchInfo;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_watchset;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on each resume, so the items are refilled from a fresh detail reply every time
		// the screen returns to the front.
		requestWatchDetail();
	}

	public void requestWatchDetail() {
		getConfig().requestWatchDetail(watchInfo.did, watchInfo.owner.uid,
				new DetailCallback());
	}

	@Override
	protected void initViews() {
		activity = this;

		// The caller must pass the DeviceInfo under the "info" key; the rest of initViews reads
		// the owner's nick and icon from it.
		watchInfo = (DeviceInfo) getIntent().getSerializableExtra("info");
		titleView = (BackTitleView) findViewById(R.id.btv_watchset);
		titleView.setTitle(R.string.watch_set);
		titleView.setOnBackClickListener(activity);

		buildSetItems();

		findViewById(R.id.csi_update_onwer).setOnClickListener(activity);
		findViewById(R.id.btn_shutdown).setOnClickListener(activity);
		findViewById(R.id.bt_unbind).setOnClickListener(activity);
		findViewById(R.id.ll_watch).setOnClickListener(activity);
		userText = (TextView) findViewById(R.id.tv_user);
		userText.setText(getString(R.string.user_) + watchInfo.owner.nick);
		iconView = (BaseIcon) findViewById(R.id.bi_icon);
		IconLoader.loadImageView(iconView, watchInfo.owner.icon);

	}

	/**
	 * 构建设置项列表
	 */
	private void buildSetItems() {
		SetView.SetViewBuilder builder = new SetView.SetViewBuilder(activity);
		builder.addClickItem(R.string.local_device_info, R.id.csi_service,
						(View.OnClickListener) activity).addDivider()
				.addClickItem(R.string.contacts_manager, R.id.csi_address,
						(View.OnClickListener) activity)
				.addSpace()
				.addNumberItem(R.string.volume, R.id.nsi_voice,
						(NumberSetItem.OnValueChangeListener) activity)
				.addDivider()
				.addNumberItem(R.string.light, R.id.nsi_light,
						(NumberSetItem.OnValueChangeListener) activity)
				.addDivider()
				.addSwitchItem(R.string.close_volume, R.id.ssi_silence,
						(SwitchSetItem.OnSelectChangeListener) activity)
				.addDivider()
				.addSwitchItem(R.string.open_vibrate, R.id.ssi_vibrate,
						(SwitchSetItem.OnSelectChangeListener) activity).addSpace()
				.addClickItem(R.string.reset_set, R.id.csi_factory_set,
						(View.OnClickListener) activity).addDivider();
		SetView view = builder.build();

		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_watch_contacts);
		layout.addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// The items are looked up in the built SetView after it is attached, by the same ids
		// passed to the builder, so that DetailCallback and the switch callbacks can use them.
		silenceItem = (SwitchSetItem) view.findViewById(R.id.ssi_silence);
		vibrateItem = (SwitchSetItem) view.findViewById(R.id.ssi_vibrate);
		voiceItem = (NumberSetItem) view.findViewById(R.id.nsi_voice);
		lightItem = (NumberSetItem) view.findViewById(R.id.nsi_light);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.csi_update_onwer: // 更改绑定关系
		{
			Intent intent = new Intent(activity, CaptureActivity.class);
			// captureType 1 opens the scanner to change the binding of this watch, which is passed
			// along under "info".
			intent.putExtra("captureType", 1);
			intent.putExtra("info", watchInfo);
			startActivity(intent);
		}
			break;

		case R.id.csi_service: // 服务信息
		{
			Intent intent = new Intent(activity, ServiceTimeActivity.class);
			// The service screen receives the number, device id and SIM status as separate extras
			// rather than the whole DeviceInfo.
			intent.putExtra("phone", watchInfo.dNumber);
			intent.putExtra("deviceId", watchInfo.did);
			intent.putExtra("simStatus", watchInfo.simStatus);
			openPage(intent);
		}
			break;

		case R.id.csi_address: // 联系人管理
		{
			Intent intent = new Intent(activity, WatchContactsActivity.class);
			intent.putExtra("info", watchInfo);
			openPage(intent);
		}
			break;

		case R.id.csi_factory_set: // 恢复出厂设置
		{
			// Reset, shut-down and unbind only show a confirm dialog here; the listener sends the
			// request once the user confirms.
			DialogFactory.createTipDialog(activity,
					R.string.watch_will_factory_set,
					new ResetConfirmListener(this)).show();
		}
			break;

		case R.id.btn_shutdown: // 关机
		{

			DialogFactory.createTipDialog(activity,
					R.string.watch_will_shut_down,
					new ShutDownConfirmListener(this)).show();
		}

			break;

		case R.id.bt_unbind: // 解绑手表
		{
			DialogFactory.createTipDialog(activity,
					R.string.watch_will_unbind,
					new UnbindConfirmListener(this)).show();
		}
			break;

		case R.id.ll_watch:// 更换使用人
			// When countType2 and countType3 both return 0, WatchNameFragment opens directly with
			// mode 2. If either is nonzero, for example 1 and 0, WatchChangeUserFragment opens
			// instead, tagged and stacked under its class name.
			if (FamilyDao.countType2() == 0 && FamilyDao.countType3() == 0) {
				beginTransaction2()
						.add(R.id.main_watch_set,
								WatchNameFragment.newInstance(watchInfo.did,
										watchInfo.owner.uid, watchInfo.dNumber,
										2))
						.addToBackStack(WatchNameFragment.class.getName())
						.commit();
			} else {
				beginTransaction2()
						.add(R.id.main_watch_set,
								WatchChangeUserFragment.newInstance(watchInfo),
								WatchChangeUserFragment.class.getName())
						.addToBackStack(WatchChangeUserFragment.class.getName())
						.commit();
			}
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onWatchNameChanged(WatchNameFragment fragment) {
		// Renaming through WatchNameFragment ends the whole settings page, not just the fragment.
		finishPage();
	}

	@Override
	public void onUserCancelled(WatchChangeUserFragment fragment) {
		popAllBackStack();
	}

	@Override
	public void onUserChosen(WatchChangeUserFragment fragment) {
		// The chooser is popped first, then WatchNameFragment is added with the same arguments as
		// the direct path in onClick.
		popAllBackStack();
		beginTransaction2()
				.add(R.id.main_watch_set,
						WatchNameFragment.newInstance(watchInfo.did,
								watchInfo.owner.uid, watchInfo.dNumber, 2))
				.addToBackStack(WatchNameFragment.class.getName()).commit();
	}

	@Override
	public void onUserChosen(String uid, WatchChangeUserFragment fragment) {
		// The chooser is popped before the request is sent. UpdateCallback shows the loading
		// dialog, then toasts and finishes the page on success.
		popAllBackStack();
		getConfig().setWatchMember(watchInfo.owner.uid, 2, watchInfo.did, uid, "",
				"", new UpdateCallback());
	}

	@Override
	public void onBackPressed() {
		// The system back action runs only when popAllBackStack returns true; otherwise the press
		// is consumed here.
		if (popAllBackStack()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void initData() {
		super.initData();
		// Pushes keyed by 4100 and 6 go to WatchPushHandler. The EventBus registration lets
		// onEvent receive FamilyEvent posts until onDestroy unregisters.
		addPushHandler(new WatchPushHandler(this),
				new NoticePushHandler.NoticeKey[] { NoticePushHandler.NoticeKey.of(4100, 6) });
		EventBus.getDefault().register(this);
	}

	// 事件监听器
	@Override
	public void onEvent(FamilyEvent event) {
		// Any FamilyEvent type other than 2 shows the success toast and closes the page; type 2 is
		// ignored.
		if (event.getType() != 2) {
			ToastUtil.showToast(activity, "更换成功");
			finishPage();
		}
	}

	@Override
	protected void onDestroy() {
		// The page is unregistered before super.onDestroy, so no further FamilyEvent posts reach
		// it.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onSelectChanged(View view, SwitchSetItem.SwitchStatus status) {
		// Status_opening maps to 0 and any other status maps to 1, and the value is sent as a
		// string. For example, opening the vibrate switch sends "0" with code 100006.
		int isOpen = (status == SwitchSetItem.SwitchStatus.Status_opening) ? 0 : 1;

		switch (view.getId()) {
		case R.id.ssi_vibrate: {
			activity.getConfig().sendRequest(UserSession.getInstance().getFid(),
					watchInfo.did, 100006, isOpen + "", 1,
					new VibrateCallback(this));

		}
			break;

		case R.id.ssi_silence: {
			activity.getConfig().sendRequest(UserSession.getInstance().getFid(),
					watchInfo.did, 100017, isOpen + "", 1,
					new SilenceCallback(this));

		}
			break;
		}
	}

	@Override
	public void onValueChanged(View view, int oldNum, int newNum) {
		switch (view.getId()) {
		case R.id.nsi_voice:
			// The new value is sent as its decimal string, so newNum 7 becomes "7". Volume and
			// light use different callback classes.
			activity.getConfig().sendRequest(UserSession.getInstance().getFid(),
					watchInfo.did, 100004, newNum + "", 1,
					new WatchDeviceCallback(this));
			break;

		case R.id.nsi_light:
			getConfig()
					.sendRequest(UserSession.getInstance().getFid(),
							watchInfo.did, 100005, newNum + "", 1,
							new WatchOwnerCallback(this));
			break;
		}
	}

	@Override
	public void onBackClick(View view) {
		if (popAllBackStack()) {
			finishPage();
		}
	}

	/**
	 * Loads the watch detail. A loading dialog shows from onPrepareEvent until onComplete, and any
	 * failure closes the page.
	 */
	private class DetailCallback extends EventCallback {

		private Dialog mDialog;

		@Override
		public void onPrepareEvent(AbstractRequest requet) {
			super.onPrepareEvent(requet);
			mDialog = DialogFactory.createLoadingDialog(activity);
			mDialog.show();
		}

		@Override
		public void onComplete(AbstractResponse response) {
			super.onComplete(response);
			// The null check covers a completion that arrives without onPrepareEvent having
			// created the dialog.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}

		@Override
		public void onSuccess(int fromId, AbstractResponse response) {
			WatchDetailResponse detail = (WatchDetailResponse) response;
			// The reply is parsed before InfoCopier copies it into watchInfo, and the four items
			// are then set from watchInfo rather than from the reply.
			detail.doParse();
			InfoCopier.copyWatchDetail(watchInfo, detail);
			silenceItem.setSelect(watchInfo.silence);
			vibrateItem.setSelect(watchInfo.vibrate);
			voiceItem.setCurrentValue(watchInfo.volume);
			lightItem.setCurrentValue(watchInfo.light);
		}

		@Override
		public void onFailed(int fromId, int error, AbstractResponse response) {
			finishPage();
		}
	}

	/**
	 * Handles setWatchMember from onUserChosen(uid, ...) with the same loading-dialog pattern as
	 * DetailCallback. On success it toasts and finishes the page; on failure it only shows the
	 * error resource.
	 */
	private class UpdateCallback extends EventCallback {
		private Dialog mDialog;

		@Override
		public void onPrepareEvent(AbstractRequest requet) {
			super.onPrepareEvent(requet);
			mDialog = DialogFactory.createLoadingDialog(activity);
			mDialog.show();
		}

		@Override
		public void onComplete(AbstractResponse response) {
			super.onComplete(response);
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}

		@Override
		public void onSuccess(int fromId, AbstractResponse response) {
			ToastUtil.showToast(activity, "更换成功");
			finishPage();
		}

		@Override
		public void onFailed(int fromId, int error, AbstractResponse response) {
			ToastUtil.showToastRes(activity, error);
		}
	}

}
