/*
 * Login screen for a phone number plus SMS verification code. Tapping the code button validates
 * the phone and requests a code; on success a CountdownTask disables the button and shows the
 * seconds left. An SmsReceiver, registered in initViews and unregistered in onDestroy, extracts
 * digits from a matching message and posts MSG_SHOW_CODE to LoginHandler, which fills the code
 * field. Tapping login validates both fields and sends the request; LoginCallback records the
 * session, dispatches a login-success notice and informs the host activity. The same handler
 * retries push alias registration when AliasResultCallback asks.
 */
package com.lornelio.ehome.ui.login;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lornelio.ehome.R;
import com.lornelio.ehome.sdk.EApplication;
import com.lornelio.ehome.sdk.NoticePushHandler;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.ServerConfig;
import com.lornelio.ehome.sdk.protocol.push.AbstractPush;
import com.lornelio.ehome.sdk.protocol.push.LoginSuccessPush;
import com.lornelio.ehome.sdk.protocol.request.AbstractRequest;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.loginResponse;
import com.lornelio.ehome.ui.base.BaseFragment;
import com.lornelio.ehome.ui.base.ViewCallback;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.util.PhoneUtils;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.widget.dialog.DialogFactory;
import com.lornelio.ehome.widget.title.LoginTitleView;

import java.lang.ref.SoftReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用户登录
 * 
 */
public class LoginActivity extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Message codes handled by LoginHandler; AliasResultCallback and SmsReceiver post the same
	 * values as the raw numbers 1001 and 1002.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SHOW_CODE = 1002;
	/**
	 * 提交验证码接口
	 */
	private Button codeButton;
	/**
	 * 提交登录表单接口
	 */
	private Button loginButton;
	/**
	 * 手机号输入框
	 */
	private EditText phoneInput;
	/**
	 * 验证码输入框
	 */
	private EditText codeInput;
	/**
	 * 标题栏
	 */
	private LoginTitleView titleView;
	/**
	 * 发送验证码成功后到输入验证码用来倒计时
	 */
	private boolean counting;
	private CountdownTask countdownTask;
	private BroadcastReceiver smsReceiver;
	/**
	 * 用户的手机号码
	 */
	private String phone;
	/**
	 * 用户输入的验证码
	 */
	private String code;
	/**
	 * 用于倒计时
	 * 
	 */
	private class CountdownTask extends AsyncTask<Void, Void, Void> {

		/**
		 * 倒计时为60秒
		 */
		private int secondsLeft = 60;

		/**
		 * Runs on the UI thread before the loop; setting counting to true is what lets
		 * doInBackground loop at all.
		 */
		@Override
		protected void onPreExecute() {
			codeButton.setEnabled(false);
			counting = true;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Ticks once a second until secondsLeft, decremented in onProgressUpdate, reaches zero
			// or counting is cleared, as onDestroy does; an interrupted sleep is ignored.
			while (secondsLeft > 0 && counting) {
				publishProgress();
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException e) {

				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			String format = EApplication.getInstance().getString(
					R.string._after_get);
			// The current value is formatted before it is decremented, so the first tick shows 60.
			String msg = String.format(format, secondsLeft--);
			codeButton.setText(msg);
		}

		@Override
		protected void onPostExecute(Void result) {
			// Restores the idle label and enables the button so another code can be requested.
			codeButton.setEnabled(true);
			codeButton.setText(R.string.get_check_code);
			counting = false;
		}
	}

	@Override
	protected int getLayoutId() {
		// initViews passes self as the click listener and LoginHandler target, so this must run
		// first or those get null.
		self = this;
		return R.layout.activity_login;
	}

	@Override
	protected void initViews(View container) {
		// AliasResultCallback and SmsReceiver reach this handler through the activity, so they
		// depend on initViews having run.
		handler = new LoginHandler(self);
		titleView = (LoginTitleView) container.findViewById(R.id.ltv_login);
		titleView.setTitle(R.string.app_name);
		loginButton = (Button) container.findViewById(R.id.btn_login);
		loginButton.setOnClickListener(self);
		phoneInput = (EditText) container.findViewById(R.id.edt_phone);
		codeInput = (EditText) container.findViewById(R.id.edt_check);
		codeButton = (Button) container.findViewById(R.id.btn_check);
		codeButton.setOnClickListener(self);
		loginButton = (Button) container.findViewById(R.id.btn_login);
		loginButton.setOnClickListener(self);
		// Highest priority places this receiver ahead of others in the ordered SMS broadcast; it
		// stays registered until onDestroy.
		smsFilter = new IntentFilter();
		smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		smsFilter.setPriority(Integer.MAX_VALUE);
		smsReceiver = new SmsReceiver(this);
		getBaseActivity().registerReceiver(smsReceiver, smsFilter);
	}

	/**
	 * 当用户点击按钮时执行相应的动步
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_check:
			phone = phoneInput.getText().toString().trim();
			// A number rejected by PhoneUtils.isPhoneNumber sends no request.
			if (PhoneUtils.isPhoneNumber(getBaseActivity(), phone)) {
				// 请求验证码
				getConfig().requestCheckCode(phone, new CheckCodeCallback());
			}
			break;

		case R.id.btn_login:
			// Stored in the field because LoginCallback.onSuccess later hands this value to
			// UserSession.
			phone = phoneInput.getText().toString().trim();
			if (PhoneUtils.isPhoneNumber(getBaseActivity(), phone)) {
				code = codeInput.getText().toString();
				if (PhoneUtils.isCheckCodeValid(getBaseActivity(), code)) {
					// Login is sent only when both the phone and the code pass the PhoneUtils
					// checks.
					getConfig().login(phone, code, 0, new LoginCallback());
				}
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		// Clearing counting makes the countdown loop exit at its next check.
		if (counting) {
			counting = false;
		}
		// Pairs with the registration in initViews.
		getBaseActivity().unregisterReceiver(smsReceiver);
		super.onDestroy();
	}

	/**
	 * 用户登录后成功后回调
	 * 
	 */
	private class LoginCallback extends EventCallback {

		/**
		 * Shown in onPrepareEvent and dismissed in onComplete; the back key can cancel it but a
		 * touch outside cannot.
		 */
		private Dialog mDialog;

		@Override
		public void onPrepareEvent(AbstractRequest request) {
			super.onPrepareEvent(request);
			mDialog = DialogFactory.createLoadingDialog(getBaseActivity());
			mDialog.setCancelable(true);
			mDialog.setCanceledOnTouchOutside(false);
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
		public void onSuccess(int sessionId, AbstractResponse response) {
			Logger.info(this, "onLoginSuccess");
			// Flags are reset before the new session is recorded.
			NoticePushHandler.FeatureFlags.resetFlags();
			loginResponse lr = (loginResponse) response;
			lr.parseEverySelf();
			// phone is the value stored by onClick, not a field of the response.
			UserSession.getInstance().loginSuccess(lr.nickName, lr.iconUrl,
					lr.sex, lr.signture, phone, lr.token, lr.uid, lr.fid,
					lr.fCode, lr.fName);
			ToastUtil.showToastRes(getBaseActivity(), R.string.login_success);
			LoginSuccessPush push = new LoginSuccessPush();
			// Wraps a LoginSuccessPush as a notice of type on_login_success and dispatches it
			// through NoticePushHandler so listeners learn of the login.
			AbstractPush msg = new AbstractPush(ServerConfig.MessageKind.notice,
					ServerConfig.PushType.on_login_success, push);
			NoticePushHandler.dispatch(msg);
			// Only a host activity implementing ViewCallback is told; otherwise the screen stays
			// as it is.
			if (getBaseActivity() instanceof ViewCallback) {
				((ViewCallback) getBaseActivity()).onLoginSuccess(self);
			}
		}

		@Override
		public void onFailed(int sessionId, int resId, AbstractResponse response) {
			// resId is a string resource chosen by the callback machinery and shown as a toast.
			ToastUtil.showToastRes(getBaseActivity(), resId);
		}

	}

	/**
	 * 点击发送验证码标签后回调
	 * 
	 */
	private class CheckCodeCallback extends EventCallback {

		/**
		 * Unlike LoginCallback's dialog, this one keeps the factory's default cancel settings.
		 */
		private Dialog mDialog;

		@Override
		public void onPrepareEvent(AbstractRequest request) {
			super.onPrepareEvent(request);
			mDialog = DialogFactory.createLoadingDialog(getBaseActivity());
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
		public void onSuccess(int sessionId, AbstractResponse response) {
			// A fresh task each time, since an AsyncTask instance can execute only once; the
			// countdown starts only after the server accepts the request.
			countdownTask = new CountdownTask();
			countdownTask.execute();
		}

		@Override
		public void onFailed(int sessionId, int resId, AbstractResponse response) {
			ToastUtil.showToastRes(getBaseActivity(), resId);
		}
	}

	/**
	 * 输入框中文本改变时回调接口
	 */
	private class InputWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Reads both views rather than the changed Editable, so an edit in either field
			// re-evaluates whether login is enabled.
			String phone = phoneInput.getText().toString();
			String code = codeInput.getText().toString();
			if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
				loginButton.setEnabled(true);
			} else {
				loginButton.setEnabled(false);
			}
		}
	}

	/**
	 * 处理推送标签
	 */
	private TagAliasCallback aliasCallback = new AliasResultCallback(this);
	/**
	 * Written by SmsReceiver and read by LoginHandler on MSG_SHOW_CODE; by then it holds the
	 * extracted digits, or null when no run of the right length was found.
	 */
	String smsCode;

	/**
	 * Messages are ignored once the referenced LoginActivity has been cleared.
	 */
	private static class LoginHandler extends Handler {
		private SoftReference<LoginActivity> activityRef;
		public LoginHandler(LoginActivity activity) {
			activityRef = new SoftReference<LoginActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoginActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Logger.debug(activity, "Set alias in handler.");
				// Retries with the alias from msg.obj and no tags, reporting back to
				// AliasResultCallback, which may schedule yet another retry.
				JPushInterface.setAliasAndTags(EApplication.getInstance(),
						(String) msg.obj, null, activity.aliasCallback);
				break;
			case MSG_SHOW_CODE:
				// When extraction found nothing, smsCode is null and setText leaves the field
				// empty.
				activity.codeInput.setText(activity.smsCode);
				break;
			default:
				Logger.info("", "Unhandled msg - " + msg.what);
			}
		}
	}

	Handler handler;

	private IntentFilter smsFilter;

	/**
	 * Exactly six digits with no digit on either side, so a longer number yields no slice: "code
	 * 123456." matches 123456, "1234567" matches nothing.
	 */
	private String codePattern = "(?<!\\d)\\d{6}(?!\\d)";

	LoginActivity self;

	/**
	 * 从消息中提取出验证码
	 * 
	 * @param msg
	 *            包含验证码的信息
	 * @return 验证码
	 */
	@SuppressWarnings("unused")
	private String extractCode(String msg) {
		// Returns the first six-digit run from codePattern, or null for a null or empty message or
		// when nothing matches.
		String code = null;
		if (!TextUtils.isEmpty(msg)) {
			Pattern pattern = Pattern.compile(codePattern);
			Matcher matcher = pattern.matcher(msg);
			if (matcher.find()) {
				code = matcher.group();
			}
		}
		return code;
	}

	/**
	 * Like extractCode but with a caller-chosen length: for count 4 and "ref 123456, pin 8812" it
	 * skips 123456, since every four-digit slice of it touches another digit, and returns 8812;
	 * null when no run of exactly count digits exists.
	 */
	public static String extractDigits(String msg, int count) {
		Pattern p = java.util.regex.Pattern.compile("(?<![0-9])([0-9]{"
				+ count + "})(?![0-9])");
		Matcher m = p.matcher(msg);
		if (m.find()) {
			System.out.println(m.group());
			return m.group(0);
		}
		return null;
	}
}
