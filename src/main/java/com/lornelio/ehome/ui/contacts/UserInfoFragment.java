/*
 * Shows and edits the session user's profile: avatar, nick, sex and signature, loaded from
 * UserSession. An avatar change goes through ImagePicker, and the picked file is uploaded in
 * onImageLoaded. Nick and signature are edited in ModifyActivity and come back to onEvent as
 * CodeTextEvent codes 5 and 1; sex is picked from an action sheet. Each change is sent through
 * getConfig() with a callback class that writes the result back into this fragment's
 * package-visible fields and into UserSession.
 */
package com.lornelio.ehome.ui.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.app.ActivityLauncher;
import com.lornelio.ehome.app.ImagePicker;
import com.lornelio.ehome.ui.ModifyActivity;
import com.lornelio.ehome.ui.base.BaseFragment;
import com.lornelio.ehome.ui.event.OnTextListener;
import com.lornelio.ehome.ui.model.CodeTextEvent;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.widget.dialog.sheet.ActionSheetDialog;
import com.lornelio.ehome.widget.icon.BaseIcon;
import com.lornelio.ehome.widget.icon.IconLoader;

import java.io.File;

public class UserInfoFragment extends BaseFragment
		implements View.OnClickListener, ImagePicker.OnImageLoadedListener, OnTextListener {
	/**
	 * These fields are package-visible so the listener and callback classes in this package can
	 * read and overwrite them.
	 */
	String icon;
	String nick;
	String signature;
	/**
	 * 0 is shown as male and any other value as female.
	 */
	int sex;
	BaseIcon avatarView;
	TextView nickText;
	TextView sexText;
	TextView signatureText;
	String uid;
	private ImagePicker avatarLoader;
	UserInfoActivity activity2;
	private String avatarUrl;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_info_me;
	}

	@Override
	protected void initViews(View rootView) {
		activity2 = (UserInfoActivity)getBaseActivity();
		avatarLoader = new ImagePicker(activity2, this);
		avatarLoader.setOnImageLoadedListener(this);
		// Restores the picker's avatar path after recreation, read under the same key
		// onSaveInstanceState writes.
		if (getSavedState() != null) {
			avatarUrl = getSavedState().getString("avantarURL");
			Logger.info(this, "avantarUrl==" + avatarUrl);
			if (!TextUtils.isEmpty(avatarUrl)) {
				avatarLoader.setAvatarPath(avatarUrl);
			}
		}

		uid = UserSession.getInstance().getUid();
		nick = UserSession.getInstance().getNick();
		icon = UserSession.getInstance().getIcon();
		sex = UserSession.getInstance().getSex();
		signature = UserSession.getInstance().getSignature();

		avatarView = (BaseIcon) rootView.findViewById(R.id.bi_icon);
		avatarView.setOnClickListener(this);
		nickText = (TextView) rootView.findViewById(R.id.tv_nick);
		sexText = (TextView) rootView.findViewById(R.id.tv_sex);
		signatureText = (TextView) rootView.findViewById(R.id.tv_signature);
		rootView.findViewById(R.id.ll_change_icon).setOnClickListener(this);
		rootView.findViewById(R.id.ll_nick).setOnClickListener(this);
		rootView.findViewById(R.id.ll_sex).setOnClickListener(this);
		rootView.findViewById(R.id.ll_signature).setOnClickListener(this);

		// Runs only after all views are found, since it writes into each of them.
		updateViews();
	}

	protected void updateViews() {
		IconLoader.loadImageView(avatarView, icon);
		nickText.setText(nick);
		signatureText.setText(signature);
		// 0 is male, anything else female
		if (sex == 0) {
			sexText.setText(R.string.male);
		} else {
			sexText.setText(R.string.female);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.debug("", "requestCode is " + requestCode + "--------" + "resultCode is " + resultCode);
		// Forwarded so the picker can finish a pick it started and then report the file through
		// onImageLoaded.
		avatarLoader.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("avantarURL", avatarLoader.getAvatarPath());
		Logger.info(this, "onSaveInstanceState");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bi_icon:
		    // Tapping the avatar itself opens the current icon full size; the change-icon row
		    // instead starts the picker.
		    ActivityLauncher.openImageDetail(activity2,"头像",icon);
			break;
		case R.id.ll_change_icon:
			avatarLoader.onClick("头像");
			break;
		case R.id.ll_nick:
			Intent intent = new Intent(activity2, ModifyActivity.class);
			intent.putExtra("content", nick);
			// Type 5 matches the code onEvent treats as a nick.
			intent.putExtra("type", 5);
			openPage(intent);
			break;
		case R.id.ll_sex:
			// Captured now so both listeners compare against the sex shown when the sheet opened,
			// not a value changed later.
			final int preSex = sex;
			new ActionSheetDialog(getBaseActivity()).builder().setTitle("性别").setCancelable(true)
					.addSheetItem("男", ActionSheetDialog.SheetColor.Blue, new MaleSelectListener(this, preSex))
					.addSheetItem("女", ActionSheetDialog.SheetColor.Blue, new FemaleSelectListener(this, preSex))
					.show();

			break;
		case R.id.ll_signature:
			Intent intentSignature = new Intent(activity2, ModifyActivity.class);
			intentSignature.putExtra("content", signature);
			// Type 1 matches the code onEvent treats as a signature.
			intentSignature.putExtra("type", 1);
			openPage(intentSignature);
			break;
		}
	}

	@Override
	public void onImageLoaded(String path) {
		// The callback keeps the path so it can display the file once the upload succeeds.
		getConfig().uploadAvatar(uid, new File(path), new IconUploadCallback(this, path));
	}

	@Override
	public void onDestroyView() {
		Logger.info(this, "onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		a.a.a.c_2.a().a(this);
	}

	@Override
	public void onDestroy() {
		a.a.a.c_2.a().d(this);
		super.onDestroy();
	}

	@Override
	public void onEvent(CodeTextEvent event) {
		// A request is sent only when the text differs from the current value and a uid is
		// present. Each call passes sex -1 alongside the new text, and the field itself is updated
		// only by the callback on success.
		if (event.getCode() == 1) {
			final String signature = event.getText();
			if (!this.signature.equals(signature) && !TextUtils.isEmpty(uid)) {
				getConfig().updateUserInfo(uid, "", signature, -1, new SignatureSaveCallback(this, signature));
			}
		} else if (event.getCode() == 5) {
			final String nick = event.getText();
			if (!TextUtils.equals(this.nick, nick) && !TextUtils.isEmpty(uid)) {
				getConfig().updateUserInfo(uid, nick, "", -1, new NickSaveCallback(this, nick));
			}
		}
	}
}
