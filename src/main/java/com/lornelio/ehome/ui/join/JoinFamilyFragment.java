/*
 * Lets the user join an existing family by its code or decline. Join sends operateFamily with the
 * typed code and the session uid. Decline sends createFamily with the session's family id and an
 * empty name. Both callbacks parse a FamilyResponse, save its fid to UserSession and call the
 * host's onJoinCancel when it implements JoinCallback. The join path also shows a toast telling
 * the user to wait. Each request shows its own loading dialog from prepare until complete.
 */
package com.lornelio.ehome.ui.join;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.request.AbstractRequest;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.FamilyResponse;
import com.lornelio.ehome.ui.base.BaseFragment;
import com.lornelio.ehome.ui.base.JoinCallback;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.dialog.DialogFactory;

public class JoinFamilyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Null until getLayoutId runs. It is the listener for both buttons and the fragment passed to
     * onJoinCancel.
     */
    private JoinFamilyFragment clickListener;
    private EditText codeInput;
    private Button joinButton;
    private String inputCode;

    @Override
    protected int getLayoutId() {
        clickListener = this;
        return R.layout.fragment_family_join;
    }

    @Override
    protected void initViews(View v) {
        codeInput = (EditText) v.findViewById(R.id.edt_fcode);
        codeInput.addTextChangedListener(new CodeTextWatcher());

        joinButton = (Button) v.findViewById(R.id.btn_join);
        joinButton.setOnClickListener(clickListener);

        v.findViewById(R.id.btn_nojoin).setOnClickListener(clickListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_join:
                inputCode = codeInput.getText().toString();
                // The code is sent as typed, without trimming or other checks. An empty field is
                // blocked only by joinButton's enabled state.
                getConfig().operateFamily("", inputCode, UserSession.getInstance().getUid(),
                        4, 2, new JoinRequestCallback());
                break;
            case R.id.btn_nojoin:
                // Sends the same request as FamilyActivity.onSkipBind, but LeaveCallback handles
                // the reply and routes it to onJoinCancel.
                String fid = UserSession.getInstance().getFid();
                getConfig().createFamily(fid, "", new LeaveCallback());
                break;
        }
    }

    private class CodeTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Length-only check, so a code of spaces still enables the join button.
            joinButton.setEnabled(!TextUtils.isEmpty(codeInput.getText().toString()));
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    private class LeaveCallback extends EventCallback {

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
        public void onSuccess(int code, AbstractResponse response) {
            FamilyResponse familyResponse = (FamilyResponse) response;
            familyResponse.parseEverySelf();

            // Replaces the saved family id with the one the server returned for this request.
            UserSession.getInstance().saveFamilyId(familyResponse.fid);
            if (getBaseActivity() instanceof JoinCallback) {
                JoinCallback joinCallback = (JoinCallback) getBaseActivity();
                joinCallback.onJoinCancel(clickListener);
            }
        }

        @Override
        public void onFailed(int code, int result, AbstractResponse response) {
            ToastUtil.showToastUnlessConnectFailed(getBaseActivity(), result);
        }
    }

    private class JoinRequestCallback extends EventCallback {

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
        public void onSuccess(int code, AbstractResponse response) {
            FamilyResponse familyResponse = (FamilyResponse) response;
            familyResponse.parseEverySelf();
            // Parsing must come before fid is read for the log and the save.
            Logger.error(clickListener, "joinFamily fid is " + familyResponse.fid);
            UserSession.getInstance().saveFamilyId(familyResponse.fid);

            // The toast is shown before the host is told, and the host may go on to close this
            // flow.
            ToastUtil.showToastRes(getBaseActivity(), R.string.wait_for_family_join);
            if (getBaseActivity() instanceof JoinCallback) {
                JoinCallback joinCallback = (JoinCallback) getBaseActivity();
                joinCallback.onJoinCancel(clickListener);
            }
        }

        /**
         * Connection failures get no toast here; other result codes are shown through ToastUtil.
         */
        @Override
        public void onFailed(int code, int result, AbstractResponse response) {
            ToastUtil.showToastUnlessConnectFailed(getBaseActivity(), result);
        }
    }
}
