/*
 * Shows and edits the profile of a watched user inside UserInfoActivity. Sex is changed through an
 * action sheet whose option listeners update, and on failure revert, the shared userInfo and
 * sexText fields. Signature and nickname go through ModifyActivity, and new text arrives as a
 * CodeTextEvent in onEvent. The avatar goes through ImagePicker, whose onImageLoaded starts an
 * upload handled by AvatarUploadCallback. Successful sex and avatar changes end in pushUserInfo.
 * The profile and a pending avatar path survive recreation through the saved state.
 */
package com.lornelio.ehome.ui.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.app.ActivityLauncher;
import com.lornelio.ehome.app.ImagePicker;
import com.lornelio.ehome.app.InfoCopier;
import com.lornelio.ehome.model.UserInfo;
import com.lornelio.ehome.sdk.NoticePushHandler;
import com.lornelio.ehome.sdk.protocol.ServerConfig;
import com.lornelio.ehome.sdk.protocol.push.AbstractPush;
import com.lornelio.ehome.sdk.protocol.push.LocalUserInfoPush;
import com.lornelio.ehome.ui.ModifyActivity;
import com.lornelio.ehome.ui.base.BaseFragment;
import com.lornelio.ehome.ui.event.OnTextListener;
import com.lornelio.ehome.ui.model.CodeTextEvent;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.util.PhoneUtils;
import com.lornelio.ehome.widget.dialog.sheet.ActionSheetDialog;
import com.lornelio.ehome.widget.icon.BaseIcon;
import com.lornelio.ehome.widget.icon.IconLoader;

import java.io.File;

import a.a.a.c_2;

/**
 * 用户信息界面
 */
public class WatchUserInfoFragment extends BaseFragment implements View.OnClickListener,
        ImagePicker.OnImageLoadedListener, OnTextListener {

    /**
     * These fields are package-private so the option listeners and callbacks in this package can
     * read and write the host, the views and userInfo directly.
     */
    UserInfoActivity hostActivity;

    //控件
    BaseIcon iconView;
    TextView nickText;
    TextView sexText;
    TextView signatureText;

    //数据模型
    UserInfo userInfo = new UserInfo();

    /**
     * Set only from saved state in initViews, where it is passed back to avatarLoader.
     */
    private String avatarPath;

    /**
     * onActivityResult forwards to it and onSaveInstanceState reads its path, so it is created in
     * initViews before either can use it.
     */
    private ImagePicker avatarLoader;

    /**
     * The uid is set after the copy, so userId always becomes the profile's uid.
     */
    public static WatchUserInfoFragment newInstance(UserInfo info, String userId) {

        WatchUserInfoFragment infoFragment = new WatchUserInfoFragment();
        InfoCopier.copyUserInfo(infoFragment.userInfo, info);
        infoFragment.userInfo.uid = userId;
        return infoFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_info_watch;
    }

    @Override
    protected void initViews(View rootView) {

        hostActivity = (UserInfoActivity) getBaseActivity();

        // The picker is built before saved state is read because the restored path is handed to
        // it.
        avatarLoader = new ImagePicker(hostActivity, this);
        avatarLoader.setOnImageLoadedListener(this);
        // Restores the profile and an avatar path saved under the same keys in onSaveInstanceState,
        // so the shown watch and a pick in progress survive recreation.
        if (getSavedState() != null) {
            userInfo = (UserInfo) getSavedState().getSerializable("userInfo");
            avatarPath = getSavedState().getString("avantarURL");
            Logger.info(this, "avantarUrl==" + avatarPath);
            // An empty or missing saved path leaves the picker's own path as it was.
            if (!TextUtils.isEmpty(avatarPath)) {
                avatarLoader.setAvatarPath(avatarPath);
            }
        }

        //初始化控件
        iconView = (BaseIcon) rootView.findViewById(R.id.bi_icon);
        iconView.setOnClickListener(this);
        nickText = (TextView) rootView.findViewById(R.id.tv_nick);
        sexText = (TextView) rootView.findViewById(R.id.tv_sex);
        signatureText = (TextView) rootView.findViewById(R.id.tv_signature);
        rootView.findViewById(R.id.btn_msg).setOnClickListener(this);
        rootView.findViewById(R.id.btn_rind).setOnClickListener(this);
        rootView.findViewById(R.id.ll_change_icon).setOnClickListener(this);
        rootView.findViewById(R.id.ll_nick).setOnClickListener(this);
        rootView.findViewById(R.id.ll_sex).setOnClickListener(this);
        // Every clickable area goes to this fragment's onClick, which branches on the view id.
        rootView.findViewById(R.id.ll_signature).setOnClickListener(this);

        //显示数据
        refreshViews();
    }

    /**
     * 更新UI
     */
    protected void refreshViews() {

        IconLoader.loadImageView(iconView, userInfo.icon);
        nickText.setText(userInfo.nick);
        signatureText.setText(userInfo.signature);

        // Only sex 0 shows as male; any other value shows as female.
        if (userInfo.sex == 0) {
            sexText.setText(R.string.male);
        } else {
            sexText.setText(R.string.female);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("", "requestCode is " + requestCode + "--------resultCode is " + resultCode);
        // All results are passed to the picker without filtering by request code.
        avatarLoader.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        // Keys must match the ones read back in initViews.
        outState.putSerializable("userInfo", userInfo);
        outState.putSerializable("avantarURL", avatarLoader.getAvatarPath());
        Logger.info(this, "onSaveInstanceState");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.bi_icon: {
                ActivityLauncher.openImageDetail(hostActivity, "头像", userInfo.icon);
                break;
            }

            case R.id.ll_sex: {  //性别

                // The current sex is captured once, and both option listeners compare against it
                // to skip a change to the same value.
                int sex = userInfo.sex;

                // Choosing the sex the user already has changes nothing and sends no request.
                new ActionSheetDialog(getBaseActivity())
                        .builder()
                        .setTitle("性别")
                        .setCancelable(true).addSheetItem("男",
                        ActionSheetDialog.SheetColor.Blue,
                        new MaleOptionListener(this, sex))
                        .addSheetItem("女",
                                ActionSheetDialog.SheetColor.Blue,
                                new FemaleOptionListener(this, sex))
                        .show();

                break;
            }

            case R.id.ll_signature: {

                //开启修改界面
                Intent intent = new Intent(hostActivity, ModifyActivity.class);
                // The type 1 here and the type 5 for the nickname are the same numbers onEvent
                // checks for the signature and the nickname.
                intent.putExtra("content", userInfo.signature);
                intent.putExtra("type", 1);
                openPage(intent);
                break;
            }

            case R.id.btn_msg: {

                // A missing nickname is passed as "" through defaultIfEmpty; the 2 is passed as
                // given.
                ActivityLauncher.startChat(hostActivity, userInfo.uid,
                        2, PhoneUtils.defaultIfEmpty(userInfo.nick, ""));
                break;
            }

            case R.id.btn_rind: {

                ActivityLauncher.openRemindFromUser(hostActivity, userInfo.uid,
                        true, PhoneUtils.defaultIfEmpty(userInfo.nick, ""));
                break;
            }

            case R.id.ll_change_icon: {  //修改头像

                // A loaded image comes back through onImageLoaded, the listener registered in
                // initViews.
                avatarLoader.onClick("头像");
                break;
            }

            case R.id.ll_nick: {  //修改昵称

                //开启修改界面
                Intent intent = new Intent(hostActivity, ModifyActivity.class);
                intent.putExtra("content", userInfo.nick);
                intent.putExtra("type", 5);
                openPage(intent);
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onImageLoaded(String filePath) {

        // The file path also goes to AvatarUploadCallback, so the icon view can show the local
        // file once the upload succeeds.
        getConfig().uploadAvatar(userInfo.uid, new File(filePath), new AvatarUploadCallback(this, filePath));
    }

    @Override
    public void onDestroyView() {

        Logger.info(this, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Paired with the c_2.a().d(this) call in onDestroy; the two calls must stay matched.
        c_2.a().a(this);
    }

    @Override
    public void onDestroy() {

        c_2.a().d(this);
        super.onDestroy();
    }

    @Override
    public void onEvent(CodeTextEvent event) {

        // Code 1 carries a new signature and code 5 a new nickname; any other code is ignored.
        if (event.getCode() == 1) {  //修改签名

            String signature = event.getText();
            // Nothing is sent when the text is unchanged or the uid is empty. For example, a
            // signature edited from "hi" back to "hi" sends no request.
            if (!userInfo.signature.equals(signature) && !TextUtils.isEmpty(userInfo.uid)) {

                // Only the signature carries a value: the nickname goes as empty and the sex as
                // -1.
                getConfig().updateUserInfo(userInfo.uid, "", signature, -1, new SignatureUpdateCallback(this, signature));
            }

        } else if (event.getCode() == 5) {

            String nickName = event.getText();
            if (!userInfo.nick.equals(nickName) && !TextUtils.isEmpty(userInfo.uid)) {

                // The reverse of the signature case: the nickname is set, the signature goes as
                // empty and the sex as -1.
                getConfig().updateUserInfo(userInfo.uid, nickName, "", -1, new NicknameUpdateCallback(this, nickName));
            }
        }
    }

    /**
     * 发送本地用户数据修改PUSH
     */
    final void pushUserInfo() {

        // The current userInfo is wrapped as a notice of type user_info and handed to
        // NoticePushHandler.dispatch; the sex and avatar success callbacks call this.
        LocalUserInfoPush content = new LocalUserInfoPush(userInfo);
        AbstractPush bean = new AbstractPush(ServerConfig.MessageKind.notice, ServerConfig.PushType.user_info, content);
        NoticePushHandler.dispatch(bean);
    }
}
