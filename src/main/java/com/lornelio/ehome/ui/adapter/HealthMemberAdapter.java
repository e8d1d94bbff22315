/*
 * Shows health-profile members as rows with an InfoIcon and a name, inflating each row once and
 * caching its views in an ItemViewHolder on the view tag. getView reads each element through
 * getItem and treats it as a UserInfo for its nick, remark and icon.
 */
package com.lornelio.ehome.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.model.UserInfo;
import com.lornelio.ehome.health.model.UserHealthProfile;
import com.lornelio.ehome.util.PhoneUtils;
import com.lornelio.ehome.widget.icon.IconLoader;
import com.lornelio.ehome.widget.icon.InfoIcon;

import java.util.List;

public class HealthMemberAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context        context;
	private List<UserHealthProfile> members;

	public HealthMemberAdapter(Context context, List<UserHealthProfile> members) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.members = members;
	}

	@Override
	public int getCount() {
		// Requires a non-null members list; an empty one yields no rows.
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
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
			// The row is inflated against parent without attaching, so the ListView attaches it
			// itself.
			convertView = inflater.inflate(R.layout.adapter_health_member_list, parent, false);
			holder.infoIcon = (InfoIcon) convertView.findViewById(R.id.ii_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		UserInfo info = (UserInfo) getItem(position);
		// With an empty nick the name falls back to the remark, so a recycled row never keeps the
		// previous member's name.
		if (!TextUtils.isEmpty(info.nick)) {
			holder.nameView.setText(PhoneUtils.defaultIfEmpty(info.nick, info.remark));
		} else {
			holder.nameView.setText(info.remark);
		}
		// The device type is set on every bind, before the icon loads, because the InfoIcon may
		// come from a recycled row.
		holder.infoIcon.setDeviceType(2);
		IconLoader.loadLowIcon(holder.infoIcon, info.icon);

		return convertView;
	}

}
