/*
 * Lets the user view and edit a watch's contacts, which are loaded as a JSON array and saved back
 * as one. initData sends a fetch request, and ParamsCallback fills the contacts list. The title's
 * right button switches into edit mode; in edit mode it saves once checkContacts passes, and
 * SyncCallback returns the screen to normal mode. The list is shared with WatchContactsAdapter, so
 * each change is made in place and followed by notifyDataSetChanged. A row with no icon, name or
 * phone counts as blank: checkContacts skips it and buildContactsJson drops it before sending.
 */
package com.lornelio.ehome.ui.watch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ListView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.DeviceInfo;
import com.lornelio.ehome.model.SosContact;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.ServerConfig.BoolIntConverter;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.WatchParamsResponse;
import com.lornelio.ehome.ui.adapter.WatchContactsAdapter;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.util.PhoneUtils;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.dialog.builder.ConfirmDialogBuilder;
import com.lornelio.ehome.widget.title.BackTitleView;
import com.lornelio.ehome.widget.title.TextTitleView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WatchContactsActivity extends BaseActivity implements View.OnClickListener,
        BackTitleView.OnBackClickListener, TextTitleView.OnRightClickListener {

    /**
     * Starts in normal mode; onRightClick, SyncCallback, onBackClick and onBackPressed all branch
     * on it.
     */
    private EditMode mode = EditMode.mode_nomal;

    private WatchContactsActivity self;

    private WatchContactsAdapter contactsAdapter;

    private TextTitleView titleView;

    private ListView contactsList;
    private ImageButton addButton;
    /**
     * This is the same list object given to the adapter; it is only cleared and refilled, never
     * reassigned.
     */
    private ArrayList<SosContact> contacts;
    /**
     * Read from the "info" extra; the requests and buildContactsJson use its did and owner.uid.
     */
    private DeviceInfo watchInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_watchcontacts;
    }

    @Override
    protected void initViews() {
        self = this;
        watchInfo = (DeviceInfo) getIntent().getSerializableExtra("info");
        titleView = (TextTitleView) findViewById(R.id.ttv_watchcontacts);
        titleView.setOnBackClickListener(self);
        titleView.setTitle(R.string.contacts_manager);
        titleView.setRightText(R.string.edit);
        titleView.setOnRightClickListener(self);
        titleView.setRightBg(false);
        // The add button lives in a list footer and stays hidden until edit mode.
        View footView = LayoutInflater.from(self).inflate(R.layout.layout_watch_add_contacts, null, false);
        addButton = (ImageButton) footView.findViewById(R.id.ib_add);
        addButton.setVisibility(View.INVISIBLE);
        addButton.setOnClickListener(self);
        contactsList = (ListView) findViewById(R.id.lv_watchcontacts);
        contacts = new ArrayList<SosContact>();
        contactsAdapter = new WatchContactsAdapter(self, contacts);
        contactsList.addFooterView(footView);
        contactsList.setAdapter(contactsAdapter);
    }

    @Override
    protected void initData() {
        // Last argument 0 here, while the save in onRightClick sends 1 with the same code 100003
        // and the JSON body.
        getConfig().sendRequest(UserSession.getInstance().getFid(),
                watchInfo.did, 100003, watchInfo.owner.uid, 0,
                new ParamsCallback());
    }

    @Override
    public void onRightClick(View v) {
        if (mode == EditMode.mode_edt) {
            // Invalid rows keep the screen in edit mode; a JSONException while building the body
            // is only logged and nothing is sent.
            if(this.checkContacts()){
                try {
                    getConfig().sendRequest(UserSession.getInstance().getFid(),
                            watchInfo.did, 100003, buildContactsJson(), 1, new SyncCallback());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            mode = EditMode.mode_edt;
            addButton.setVisibility(View.VISIBLE);
            titleView.setRightText(R.string.save);
            // Seeds one blank row when the list is empty, so edit mode never starts with no rows.
            if (contacts.size()==0) {
                contacts.add(new SosContact());
            }
            contactsAdapter.setMode(mode);
            contactsAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Returns false at the first non-blank row that lacks a phone, has a phone that
     * PhoneUtils.isTelephone rejects, or lacks a name; this method toasts only for the missing
     * phone or name. Example: name "A" with phone " " fails, since the phone is empty after
     * trimming.
     */
    private boolean checkContacts() {
        for (int i=0;i<contacts.size();i++){
            SosContact contact=contacts.get(i);
            if (!(TextUtils.isEmpty(contact.icon) && TextUtils.isEmpty(contact.name) && TextUtils.isEmpty(contact.phone))) {
                if (TextUtils.isEmpty(contact.phone.trim())) {
                    ToastUtil.showToastRes(self, R.string.please_input_number);
                    return false;
                }
                else if (!PhoneUtils.isTelephone(self, contact.phone.trim())) {
                    return false;
                }
                else if (TextUtils.isEmpty(contact.name.trim())) {
                    ToastUtil.showToastRes(self, R.string.please_input_name);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Replaces the list with the rows parsed from body, which is read as a JSON array of contact
     * objects.
     */
    private void loadContacts(String body) throws JSONException {
        contacts.clear();
        JSONArray array = (JSONArray) new JSONTokener(body).nextValue();
        SosContact contact;
        for (int i = 0; i < array.length(); i++) {
            JSONObject branch = array.getJSONObject(i);
            contact = new SosContact();
            contact.parse(branch);
            contacts.add(contact);
        }

        contactsAdapter.notifyDataSetChanged();
    }

    private class SyncCallback extends EventCallback {

        @Override
        public void onSuccess(int what, AbstractResponse response) {
            mode = EditMode.mode_nomal;
            contactsAdapter.setMode(mode);
            addButton.setVisibility(View.INVISIBLE);
            titleView.setRightText(R.string.edit);
            contactsAdapter.setMode(mode);
            contactsAdapter.notifyDataSetChanged();

			// getCurrentFocus() can return null when no view has focus; the exception that causes
			// is swallowed, so the success toast still shows.
			try{
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}catch (Exception e){

			}

            ToastUtil.showToastRes(self, R.string.contacts_synchronized_in_watch);
        }

        @Override
        public void onFailed(int what, int tipWord, AbstractResponse response) {
            // tipWord is used as a string resource id for the toast.
            ToastUtil.showToastRes(self, tipWord);
        }

    }

    private class ParamsCallback extends EventCallback {

        @Override
        public void onSuccess(int what, AbstractResponse response) {
            WatchParamsResponse paramsResponse = (WatchParamsResponse) response;
            paramsResponse.parseEverySelf();
            try {
                // A malformed body is only logged.
                loadContacts(paramsResponse.context);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The empty view is attached only here, after the reply, not in initViews.
            contactsList.setEmptyView(findViewById(R.id.iv_watchcontacts));
        }

        /**
         * A failed fetch leaves the list as it was and shows nothing.
         */
        @Override
        public void onFailed(int what, int tipWord, AbstractResponse response) {

        }

    }

    /**
     * Builds the save body and, as a side effect, removes blank rows from contacts itself.
     * Example: rows {name "A", phone "123"} plus one blank row give an array with one object
     * holding name, headImage, phoneNumber, isSos from BoolIntConverter.toInt, and userId set to
     * the owner's uid.
     */
    private String buildContactsJson() throws JSONException {
        SosContact contact;
        JSONArray array = new JSONArray();
        JSONObject branch;

        for (Iterator<SosContact> iterator = contacts.iterator(); iterator.hasNext();) {
            branch = new JSONObject();
            contact = iterator.next();

            if (TextUtils.isEmpty(contact.icon) && TextUtils.isEmpty(contact.name) && TextUtils.isEmpty(contact.phone)){
                // Removing through the iterator keeps the loop valid while the list shrinks.
                iterator.remove();
                continue;
            }

            branch.put("name", contact.name);
            branch.put("headImage", contact.icon);
            branch.put("phoneNumber", contact.phone);
            branch.put("isSos", BoolIntConverter.toInt(contact.sos));
            branch.put("userId", watchInfo.owner.uid);
            array.put(branch);
        }
        return array.toString();
    }

    @Override
    public void onClick(View v) {
        // Only the footer add button uses this listener; each tap appends one blank row.
        contacts.add(new SosContact());
        contactsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results are forwarded to the adapter after the base class has seen them.
        contactsAdapter.onActivityResult(requestCode,
                resultCode,
                intent);
    }

    /**
     * mode_edt shows the add button and the save label; mode_nomal hides them.
     */
    public static enum EditMode {
        mode_nomal, mode_edt,
    }

    @Override
    public void onBackClick(View v) {
        // In edit mode, leaving needs confirmation first, through a dialog whose buttons use
        // ContactsDialogConfirmListener and ContactsEmptyClickListener.
        if (mode == EditMode.mode_nomal) {
            finishPage();
        } else {
            new ConfirmDialogBuilder(self)
                    .builder().setTitle("").setMessage(getString(R.string.contacts_exit_tip))
                    .addButton(getString(R.string._continue_),
                            new ContactsDialogConfirmListener(this))
                    .addButton("",
                            new ContactsEmptyClickListener(this))
                    .show();
        }
    }

    @Override
    public void onBackPressed() {
        // Same check as onBackClick, but here the dialog's buttons use
        // ContactsDeleteConfirmListener and ContactsPlaceholderClickListener.
        if (mode == EditMode.mode_nomal) {
            super.onBackPressed();
        } else {
            new ConfirmDialogBuilder(self)
                    .builder().setTitle("").setMessage(getString(R.string.contacts_exit_tip))
                    .addButton(getString(R.string._continue_),
                            new ContactsDeleteConfirmListener(this))
                    .addButton("",
                            new ContactsPlaceholderClickListener(this))
                    .show();
        }
    }
}
