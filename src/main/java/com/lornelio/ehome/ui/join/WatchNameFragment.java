/*
 * Names a watch, or sets a watch member, either by typed text or by picking an existing member
 * from a grid. newInstance stores the family id, uid, phone and mode. onViewReady fills the grid
 * from FamilyDao's type-3 list, but only when the session has a bound family and that list has
 * entries. The selection is held twice, in selectedPos and in each SelectableUser's isSelect. Both
 * grid taps and typing in the name field update it. The confirm button sends bindWatch in
 * MODE_OWN, after a phone check, and setWatchMember otherwise. Results go to whichever of
 * WatchCallback, JoinCallback and JoinHandler the host implements.
 */
package com.lornelio.ehome.ui.join;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.SelectableUser;
import com.lornelio.ehome.model.UserInfo;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.db.FamilyDao;
import com.lornelio.ehome.sdk.protocol.request.AbstractRequest;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.FamilyResponse;
import com.lornelio.ehome.ui.adapter.ChangeWatchAdapter;
import com.lornelio.ehome.ui.base.BaseFragment;
import com.lornelio.ehome.ui.base.JoinCallback;
import com.lornelio.ehome.ui.base.JoinHandler;
import com.lornelio.ehome.ui.base.WatchCallback;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.util.PhoneUtils;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.dialog.DialogFactory;

import java.util.ArrayList;

public class WatchNameFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * onClick only compares mode with MODE_OWN, so MODE_MEMBER and any other value take the
     * setWatchMember path.
     */
    public static final int MODE_OWN = 0x01;
    public static final int MODE_MEMBER = 0x02;

    private WatchNameFragment clickListener;
    private EditText nameInput;
    private EditText phoneInput;
    private GridView memberGrid;
    private ChangeWatchAdapter memberAdapter;
    private View memberLayout;

    private String uid;
    private String selectedUid;//选中时设置的UID
    private String phone;
    private String name;

    private String familyId;
    private int mode;

    /**
     * -1 means no member is picked in the grid; any other value is an index into members. onClick
     * uses it to choose between the typed-name and member paths.
     */
    private int selectedPos = -1;
    private ArrayList<SelectableUser> members;

    /**
     * Values go straight into fields. FamilyActivity passes the event's fid as familyId, an empty
     * uid, the event's phone and MODE_OWN.
     */
    public static Fragment newInstance(String familyId, String uid, String phone, int mode) {
        WatchNameFragment fragment = new WatchNameFragment();
        fragment.familyId = familyId;
        fragment.uid = uid;
        fragment.phone = phone;
        fragment.mode = mode;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        clickListener = this;
        return R.layout.fragment_set_watch_name;
    }

    @Override
    protected void initViews(View v) {
        memberLayout = v.findViewById(R.id.ll_member);
        nameInput = (EditText) v.findViewById(R.id.edt_name);
        phoneInput = (EditText) v.findViewById(R.id.edt_phone);
        // A passed phone is shown with a label and the field is locked. getPhone then returns the
        // passed value, not the labelled field text.
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.setText("号码:" + phone);
            phoneInput.setEnabled(false);
        }
        nameInput.addTextChangedListener(new NameSearchWatcher());

        memberGrid = (GridView) v.findViewById(R.id.gv);
        members = new ArrayList<SelectableUser>();
        // The adapter is built on this same list, so every change to members or their isSelect
        // flags needs notifyDataSetChanged.
        memberAdapter = new ChangeWatchAdapter(getBaseActivity(), members);

        memberGrid.setAdapter(memberAdapter);
        memberGrid.setOnItemClickListener(clickListener);

        v.findViewById(R.id.btn_sure).setOnClickListener(clickListener);
    }

    @Override
    protected void onViewReady() {
        // INVISIBLE rather than GONE, so the empty member area still takes its space in the
        // layout.
        if (UserSession.getInstance().isBindedFamily() && FamilyDao.countType3() > 0) {
            ArrayList<UserInfo> in = FamilyDao.listType3();
            for (int i = 0; i < in.size(); ++i) {
                members.add(new SelectableUser(in.get(i)));
            }
            memberAdapter.notifyDataSetChanged();
        } else {
            memberLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long arg3) {
        // Tapping an unselected member selects it alone, copies its nick into the name field and
        // puts the cursor at the end. Tapping the selected member clears it and empties the field.
        // For example, with members A and B, tapping B sets selectedPos to 1 and the text to "B".
        // Tapping B again sets selectedPos to -1 and the text to "". setText also fires
        // NameSearchWatcher, which marks every member whose nick matches.
        SelectableUser member = members.get(pos);
        if (!member.isSelect) {
            member.isSelect = true;
            for (int i = 0; i < members.size(); ++i) {
                if (i != pos) {
                    members.get(i).isSelect = false;
                }
            }
            selectedPos = pos;
            nameInput.setText(member.nick);
            nameInput.setSelection(nameInput.getText().toString().length());
        } else {
            member.isSelect = false;
            selectedPos = -1;
            nameInput.setText("");
        }
        memberAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                // Typed-name path: no grid member is picked, so the field text itself is the name.
                if (selectedPos == -1) {//名字没在成员中选中
                    name = nameInput.getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        ToastUtil.showToastRes(getBaseActivity(), R.string.watch_name_not_null);
                    } else {
                        if (MODE_OWN == mode) {
                            String s = getPhone();
                            if (PhoneUtils.isPhoneNumber(getBaseActivity(), s)) {
                                // MODE_OWN binds with an empty member uid. If PhoneUtils rejects
                                // the phone, no request is sent from here.
                                getConfig().bindWatch(familyId, "", nameInput.getText().toString(), s, new BindCallback());
                            }
                        } else {
                            getConfig().setWatchMember(uid,
                                    3,
                                    familyId,
                                    "0",
                                    name,
                                    "",
                                    new SetNameCallback());
                        }
                    }
                } else {
                    // NameSearchWatcher resets selectedPos once the text stops matching, so here
                    // the field still equals this member's nick up to surrounding whitespace.
                    selectedUid = members.get(selectedPos).uid;
                    if (MODE_OWN == mode) {
                        String s = getPhone();
                        if (PhoneUtils.isPhoneNumber(getBaseActivity(), s)) {
                            getConfig().bindWatch(familyId, selectedUid, nameInput.getText().toString(), s, new BindCallback());
                        }
                    } else {
                        // Passes the member's uid and an empty name instead of the typed text.
                        getConfig().setWatchMember(uid,
                                2,
                                familyId,
                                members.get(selectedPos).uid, "", "",
                                new SetNameCallback());
                    }
                }
                break;
        }
    }

    /**
     * Returns the field text only when no phone was passed and the field is still editable;
     * otherwise it returns the passed phone. With phone null the user's typing is used. With a
     * passed phone the labelled field is ignored.
     */
    private String getPhone() {
        return TextUtils.isEmpty(phone) && phoneInput.isEnabled() ? phoneInput.getText().toString() : phone;
    }

    /**
     * Used for setWatchMember requests. On success it notifies the host only when the host
     * implements WatchCallback.
     */
    private class SetNameCallback extends EventCallback {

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
            if (getBaseActivity() instanceof WatchCallback) {
                WatchCallback callback = (WatchCallback) getBaseActivity();
                callback.onWatchNameChanged(clickListener);
            }
        }

        @Override
        public void onFailed(int code, int result, AbstractResponse response) {
            ToastUtil.showToastRes(getBaseActivity(), result);
        }
    }

    /**
     * Used for bindWatch requests. The loading dialog runs from prepare to complete, as in
     * SetNameCallback.
     */
    private class BindCallback extends EventCallback {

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
            Logger.error(this, "fid is " + familyResponse.fid);
            // The fid is saved only when the session is not already bound to a family, so an
            // existing family id is never replaced here.
            if (!UserSession.getInstance().isBindedFamily()) {
                UserSession.getInstance().saveFamilyId(familyResponse.fid);
            }
            ToastUtil.showToastRes(getBaseActivity(), R.string.scan_ok_wait_sure);
            // Up to three hosts are notified, in order. FamilyActivity implements JoinCallback, so
            // in the join flow this leads to showCreateFragment.
            if (getBaseActivity() instanceof WatchCallback) {
                WatchCallback joinCallback = (WatchCallback) getBaseActivity();
                joinCallback.onWatchNameChanged(clickListener);
            }
            if (getBaseActivity() instanceof JoinCallback) {
                JoinCallback joinCallback = (JoinCallback) getBaseActivity();
                joinCallback.showCreateFragment(clickListener);
            }
            if (getBaseActivity() instanceof JoinHandler) {
                JoinHandler joinCallback = (JoinHandler) getBaseActivity();
                joinCallback.handle(clickListener);
            }
        }

        @Override
        public void onFailed(int code, int result, AbstractResponse response) {
            ToastUtil.showToastRes(getBaseActivity(), result);
        }
    }

    private class NameSearchWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Typing marks every member whose nick equals the trimmed text. Duplicate nicks can
            // all be marked at once, and selectedPos is cleared once its member no longer matches.
            for (int i = 0; i < members.size(); ++i) {
                SelectableUser su = members.get(i);
                // The text is trimmed before the comparison, so "B " still matches a member whose
                // nick is "B".
                if (TextUtils.equals(su.nick, nameInput.getText().toString().trim())) {
                    su.isSelect = true;
                } else {
                    su.isSelect = false;
                    if (i == selectedPos) {
                        selectedPos = -1;
                    }
                }
            }
            // Runs after every edit, including the setText calls made by onItemClick, so the grid
            // always shows the latest marks.
            memberAdapter.notifyDataSetChanged();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
