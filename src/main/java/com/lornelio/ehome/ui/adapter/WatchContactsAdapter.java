/*
 * Edits SosContact entries in place. Each row has an avatar or capture button, an SOS check box,
 * and name and phone fields. Rows tag their controls with the position, and the helper listeners
 * use that tag or selectedPosition to find the contact in items. bindingEnabled is cleared while
 * the adapter itself sets text or refreshes. The edit mode decides whether the fields and the
 * delete button are active.
 */
package com.lornelio.ehome.ui.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import com.lornelio.ehome.R;
import com.lornelio.ehome.app.AvatarImagePicker;
import com.lornelio.ehome.model.SosContact;
import com.lornelio.ehome.sdk.EApplication;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.ui.watch.WatchContactsActivity;
import com.lornelio.ehome.widget.icon.BaseIcon;
import com.lornelio.ehome.widget.icon.IconLoader;

import java.util.ArrayList;

public class WatchContactsAdapter extends BaseAdapter implements AvatarImagePicker.OnImageLoadedListener {
    private LayoutInflater inflater;
    ArrayList<SosContact> items;
    private WatchContactsActivity.EditMode mode = WatchContactsActivity.EditMode.mode_nomal;
    private DeleteClickListener deleteListener;
    private HeadImageClickListener headImageListener;
    private AvatarImagePicker imagePicker;
    /**
     * Index of the contact being edited. It is set by name-field focus and by avatar clicks, and
     * both name edits and picked images go to it.
     */
    int selectedPosition;
    private boolean editable;
    /**
     * True except while the adapter pushes values into views; NameTextWatcher ignores changes
     * while it is false.
     */
    boolean bindingEnabled;

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setMode(WatchContactsActivity.EditMode mode) {
        this.mode = mode;
    }

    public WatchContactsAdapter(BaseActivity context, ArrayList<SosContact> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        deleteListener = new DeleteClickListener();
        headImageListener = new HeadImageClickListener();
        imagePicker = new AvatarImagePicker(context);
        imagePicker.setOnImageLoadedListener(this);
        bindingEnabled = true;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = inflater.inflate(R.layout.adapter_watchcontacts, parent, false);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_sos);
            holder.icon = (BaseIcon) convertView.findViewById(R.id.bi_icon);
            holder.closeButton = (ImageButton) convertView.findViewById(R.id.ib_capture);
            holder.editText1 = (EditText) convertView.findViewById(R.id.edt_name);
            holder.editText2 = (EditText) convertView.findViewById(R.id.edt_phone);
            holder.actionButton = (ImageButton) convertView.findViewById(R.id.ib_delete);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        SosContact sos = (SosContact) getItem(position);
        // An icon that is empty or the literal text "null" counts as no avatar, so the capture
        // button is shown instead.
        if (!TextUtils.isEmpty(sos.icon) && !sos.icon.equals("null")) {
            holder.closeButton.setVisibility(View.GONE);
            holder.icon.setVisibility(View.VISIBLE);
            IconLoader.loadLowIcon(holder.icon, sos.icon);
            holder.icon.setTag(position);
            holder.icon.setOnClickListener(headImageListener);
        } else {
            holder.icon.setVisibility(View.GONE);
            holder.closeButton.setVisibility(View.VISIBLE);
            holder.closeButton.setTag(position);
            holder.closeButton.setOnClickListener(headImageListener);
        }

        // The tag is set before setChecked because a listener left on a recycled box fires on that
        // call and reads the tag. With the tag already updated, it only writes this contact's own
        // value back.
        holder.checkBox.setTag(position);
        holder.checkBox.setChecked(sos.sos);
        holder.checkBox.setOnCheckedChangeListener(new SosCheckedListener(this)); //多选框

        // Clearing the flag around these setText calls stops NameTextWatcher from writing the
        // bound text into the contact at selectedPosition.
        bindingEnabled = false;
        holder.editText1.setText(sos.name);
        holder.editText2.setText(sos.phone);
        bindingEnabled = true;

        holder.editText1.setTag(position);
        holder.editText1.setOnFocusChangeListener(new NameFocusListener(this));
        holder.editText1.addTextChangedListener(new NameTextWatcher(this));

        holder.editText2.setTag(position);
        holder.editText2.setOnFocusChangeListener(new FocusTagListener(this));
        holder.editText2.addTextChangedListener(new PhoneTextWatcher(this));

        // mode_edt enables the fields and the delete button. Any other mode, including the default
        // mode_nomal, disables them and removes the avatar click handlers set above.
        if (mode == WatchContactsActivity.EditMode.mode_edt) {
            holder.actionButton.setTag(position);
            holder.actionButton.setOnClickListener(deleteListener);
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.editText2.setEnabled(true);
            holder.editText1.setEnabled(true);
            holder.checkBox.setEnabled(true);
        } else {
            holder.icon.setOnClickListener(null);
            holder.closeButton.setOnClickListener(null);
            holder.actionButton.setVisibility(View.INVISIBLE);
            holder.editText2.setEnabled(false);
            holder.editText1.setEnabled(false);
            holder.checkBox.setEnabled(false);
        }
        return convertView;
    }

    /**
     * Passes activity results on to the image picker created in the constructor.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onImageLoaded(String uri) {
        // The image URI goes to the contact at selectedPosition, which was last set by an avatar
        // click or by name focus.
        items.get(selectedPosition).icon = uri;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Overridden so that every refresh, including those after deletes and image loads, runs
        // with bindingEnabled false.
        bindingEnabled = false;
        super.notifyDataSetChanged();
        bindingEnabled = true;
    }

    private class DeleteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag is unboxed to int, so ArrayList.remove(int) removes by index: tag 2 removes
            // the third contact and later rows shift up by one.
            int position = (Integer) v.getTag();
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    private class HeadImageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            imagePicker.showSourceDialog(EApplication.getInstance().getString(R.string.headImg));
            // The picked image arrives later through onImageLoaded, which reads this value to find
            // the contact.
            selectedPosition = position;
        }
    }

}
