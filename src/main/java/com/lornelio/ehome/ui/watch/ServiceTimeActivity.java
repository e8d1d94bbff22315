/*
 * Shows the device's phone number and the query rows, built from Intent extras at startup. The
 * number, device id and SIM status come from the launching Intent. The code that
 * PhoneUtils.getCarrier returns picks which name, phone and URL strings fill those rows. The
 * number row is clickable only when simStatus is 0 and opens ModifyActivity. A CodeTextEvent with
 * code 3 then sends the edited number in a request for this device.
 */
package com.lornelio.ehome.ui.watch;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.ui.ModifyActivity;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.ui.model.CodeTextEvent;
import com.lornelio.ehome.ui.event.OnTextListener;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.util.PhoneUtils;
import com.lornelio.ehome.widget.title.BackTitleView;

public class ServiceTimeActivity extends BaseActivity implements
		View.OnClickListener, OnTextListener, BackTitleView.OnBackClickListener {

	TextView phoneNumberView;
	String phone;
	ServiceTimeActivity self;
	private BackTitleView titleView;
	/**
	 * These stay empty unless the code is 1, 2 or 3; with an empty serviceUrl the web row does
	 * nothing.
	 */
	private String serviceCompany = "";
	private String servicePhone = "";
	private String serviceUrl = "";
	private int simStatus;
	private int serviceType;
	private TextView queryPhoneView;
	private String deviceId;

	@Override
	protected int getLayoutId() {
		return R.layout.acitivity_servicetime;
	}

	@Override
	protected void initViews() {
		self = this;

		phone = getIntent().getStringExtra("phone");
		deviceId = getIntent().getStringExtra("deviceId");
		// A missing extra gives -1, which leaves the number row without a click listener.
		simStatus = getIntent().getIntExtra("simStatus", -1);

		// With no phone, serviceType stays 0 and the switch takes its default branch.
		if (!TextUtils.isEmpty(phone)) {
			serviceType = PhoneUtils.getCarrier(phone);
		}

		titleView = (BackTitleView) findViewById(R.id.btv_servicetime);
		titleView.setTitle(R.string.local_device_info);
		titleView.setOnBackClickListener(self);
		switch (serviceType) {

		case 1:
			serviceCompany = getString(R.string.china_move);
			String tempPhone1 = getString(R.string.china_move_number);
			servicePhone = tempPhone1;
			String tempUrl1 = getString(R.string.china_move_url);
			serviceUrl = tempUrl1;
			break;
		case 2:
			serviceCompany = getString(R.string.china_unicom);
			String tempPhone2 = getString(R.string.china_unicom_number);
			servicePhone = tempPhone2;
			String tempUrl2 = getString(R.string.china_unicom_url);
			serviceUrl = tempUrl2;
			break;
		case 3:
			serviceCompany = getString(R.string.china_elecom);
			String tempPhone3 = getString(R.string.china_elecom_number);
			servicePhone = tempPhone3;
			String tempUrl3 = getString(R.string.china_elecom_url);
			serviceUrl = tempUrl3;
			break;
		default:
			break;
		}

		phoneNumberView = (TextView) findViewById(R.id.tv_phone_number);
		queryPhoneView = (TextView) findViewById(R.id.tv_qurry_phone);
		phoneNumberView.setText(String.format(getString(R.string.my_number),
				phone));
		Logger.info(this, "serviceCompany==" + serviceCompany);
		Logger.info(this, "servicePhone==" + servicePhone);

		queryPhoneView.setText(String.format(
				getString(R.string.cost_qurry_info), serviceCompany,
				servicePhone));

		if (simStatus == 0) {
			findViewById(R.id.rl_my_number).setOnClickListener(this);
		}
		findViewById(R.id.rl_coast_qurry_web).setOnClickListener(this);
		findViewById(R.id.rl_coast_qurry_phone).setOnClickListener(this);
	}

	@Override
	public void onBackClick(View v) {
		finishPage();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = new Intent();
		switch (id) {
		// Type 3 here is the same value as the event code that onEvent acts on.
		case R.id.rl_my_number:
			intent.setClass(self, ModifyActivity.class);
			intent.putExtra("content", phone);
			intent.putExtra("type", 3);
			break;
		case R.id.rl_coast_qurry_web:
			intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			if (!TextUtils.isEmpty(serviceUrl)) {
				intent.setData(Uri.parse(serviceUrl));
			} else {
				// Returns before startActivity, so no view intent is started without a URL.
				return;
			}
			break;
		case R.id.rl_coast_qurry_phone:
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
			Uri uri = Uri.parse("tel:" + servicePhone);
			intent = new Intent(Intent.ACTION_DIAL, uri);
			break;
		default:
			break;
		}
		startActivity(intent);
	}

	@Override
	protected void initData() {
		super.initData();
		a.a.a.c_2.a().a(this);
	}

	@Override
	protected void onDestroy() {
		a.a.a.c_2.a().d(this);
		super.onDestroy();
	}

	@Override
	public void onEvent(CodeTextEvent event) {
		// Only code 3 events are acted on: the new number is sent for deviceId, and
		// SetNumberCallback also receives that number.
		if (event.getCode() == 3) {
			String number = event.getText();
			getConfig().sendRequest(
					UserSession.getInstance().getFid(),
					deviceId,
					100018,
					number,
					1,
					new SetNumberCallback(this, number));
		}
	}

}
