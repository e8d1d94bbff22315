/*
 * Lets the user name a new family and create it on the server, then hands control to the host
 * activity through JoinCallback.onFamilyReady when the host implements that interface. A text
 * watcher enables the create button only while the name field holds text. A click with an empty
 * field skips the request and calls onFamilyReady at once. On success, CreateCallback saves the
 * name captured at click time to UserSession before telling the host. On failure it shows a toast
 * through ToastUtil.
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
import com.lornelio.ehome.ui.base.BaseFragment;
import com.lornelio.ehome.ui.base.JoinCallback;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.dialog.DialogFactory;

public class CreateFamilyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Null until getLayoutId runs. initViews registers it as the button's listener, and it is the
     * fragment handed to onFamilyReady.
     */
    private CreateFamilyFragment clickListener;
    private EditText nameInput;
    private Button createButton;
    /**
     * Written on each click and read later by CreateCallback.onSuccess, so it holds the text from
     * the most recent click.
     */
    private String familyName;

    @Override
    protected int getLayoutId() {
        clickListener = this;
        return R.layout.fragment_family_create;
    }

    @Override
    protected void initViews(View v) {
        nameInput = (EditText) v.findViewById(R.id.edt_fname);
        nameInput.addTextChangedListener(new NameTextWatcher());

        createButton = (Button) v.findViewById(R.id.btn_create);
        createButton.setOnClickListener(clickListener);
    }

    @Override
    public void onClick(View v) {
        familyName = nameInput.getText().toString();
        // An empty name sends no request. The host moves on exactly as it would after a successful
        // create.
        if (TextUtils.isEmpty(familyName)) {
            if (getBaseActivity() instanceof JoinCallback) {
                JoinCallback joinListener = (JoinCallback) getBaseActivity();
                joinListener.onFamilyReady(clickListener);
            }
        } else {
            String uid = UserSession.getInstance().getFid();
            getConfig().createFamily(uid, familyName, new CreateCallback());
        }
    }

    private class NameTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Reads the field rather than s. TextUtils.isEmpty only checks length, so
            // whitespace-only text such as "  " still enables the button.
            createButton.setEnabled(!TextUtils.isEmpty(nameInput.getText().toString()));
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Each request gets its own callback. The loading dialog is created in onPrepareEvent and
     * dismissed in onComplete, and the null check covers an onComplete that arrives without a
     * prepare.
     */
    private class CreateCallback extends EventCallback {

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
            // The name is saved before the host is told, so the session already holds it when the
            // flow moves on.
            UserSession.getInstance().saveFamilyName(familyName);
            if (getBaseActivity() instanceof JoinCallback) {
                JoinCallback joinListener = (JoinCallback) getBaseActivity();
                joinListener.onFamilyReady(clickListener);
            }
        }

        @Override
        public void onFailed(int code, int result, AbstractResponse response) {
            ToastUtil.showToastUnlessConnectFailed(getBaseActivity(), result);
        }
    }
}
