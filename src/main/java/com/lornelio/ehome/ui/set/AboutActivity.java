/*
 * Shows the about page: initViews fills the WeChat, Weibo name and phone text from AppSettings and
 * the version text from AppUpdater, then sends the title's back tap and four row clicks to this
 * activity. onClick picks its action by view id: the Weibo row opens the configured URL with
 * ACTION_VIEW, the phone row opens the dialer, and the other two rows open ShowActivity or
 * PrivacyActivity through openPage. The back tap ends the page through finishPage.
 */
package com.lornelio.ehome.ui.set;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.account.AppSettings;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.ui.login.ShowActivity;
import com.lornelio.ehome.util.AppUpdater;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.widget.title.BackTitleView;

/**
 * 关于界面，可用 {@link BaseActivity#finishPage()} 返回，
 * 本节显示应用版本，微信公共平台联系方式，电话和微博联系方式，用户协议及隐私声明。
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener, BackTitleView.OnBackClickListener {

    private TextView weiboNameText;
    private TextView phoneNumberText;
    private TextView versionText;
    private TextView wechatText;

	
	private AboutActivity activity ;
    private BackTitleView backTitle ;
	@Override
	protected int getLayoutId() {
		return  R.layout.activity_about  ;
	}

	@Override
	protected void initViews() {
		activity = this  ;
		backTitle = (BackTitleView) findViewById(R.id.btv_about);
		backTitle.setTitle(R.string.about );
		backTitle.setOnBackClickListener(activity);
		// These four views share one listener and onClick tells them apart by id, so a new
		// clickable row needs both a registration here and a case in that switch.
		findViewById(R.id.rl_weibo).setOnClickListener(activity);
        findViewById(R.id.rl_phone).setOnClickListener(activity);
        findViewById(R.id.rl_show).setOnClickListener(activity);
        findViewById(R.id.btn_user).setOnClickListener(activity);
        wechatText = (TextView) findViewById(R.id.tv_wechat);
        weiboNameText = (TextView) findViewById(R.id.tv_weiboName);
        phoneNumberText = (TextView) findViewById(R.id.tv_phone_number);
        wechatText.setText(AppSettings.getInstance().getWeChat());
        weiboNameText.setText(AppSettings.getInstance().getWeiboName());
        phoneNumberText.setText(AppSettings.getInstance().getPhoneNumber());
        versionText = (TextView) findViewById(R.id.tv_version);
        versionText.setText(AppUpdater.getVersionName(activity));
	}

	@Override
	public void onBackClick(View view) {
		finishPage();
	}

	@Override
	public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_weibo:
                Logger.info(this, "url==" + AppSettings.getInstance().getWeiboUrl());
                // A null or empty URL skips the intent, so the tap does nothing until the setting
                // has a value; otherwise the string is parsed as is and given to whatever app
                // handles ACTION_VIEW for it.
                if (!TextUtils.isEmpty(AppSettings.getInstance().getWeiboUrl())) {
                    Uri uri = Uri.parse(AppSettings.getInstance().getWeiboUrl());
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
                break;
            case R.id.rl_phone:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "10000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.rl_show:
                openPage(new Intent(activity , ShowActivity.class));
                break;
            case R.id.btn_user:
                openPage(new Intent(activity , PrivacyActivity.class));
                break;
        }
	}

}
