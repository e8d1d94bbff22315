/*
 * Lists FamilyInvite entries and, from each entry's state, shows either a status tip or an accept
 * button. Taps on the accept button go through an AcceptClickListener to the OnAcceptClickListener
 * given at construction, together with the row position.
 */
package com.lornelio.ehome.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.model.FamilyInvite;

import java.util.ArrayList;

public class JoinOtherAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;

	private ArrayList<FamilyInvite> joinRequests;

	/**
	 * Read by AcceptClickListener at click time.
	 */
	OnAcceptClickListener listener;

	public JoinOtherAdapter(Context context,
			ArrayList<FamilyInvite> joinRequests,
			OnAcceptClickListener listener) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.joinRequests = joinRequests;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return joinRequests.size();
	}

	@Override
	public Object getItem(int position) {

		return joinRequests.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;

		FamilyInvite request = joinRequests.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_joinother, parent,
					false);
			holder = new ItemViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tipView = (TextView) convertView.findViewById(R.id.tv_tip);
			holder.acceptButton = (Button) convertView
					.findViewById(R.id.btn_accept);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		// States 1 and 2 show a tip and name the family through getShowFamilyName plus a fixed
		// suffix; state 3 and every other value name the requester through getuName.
		if (request.getState() == 1) {// 等待验证
			holder.acceptButton.setVisibility(View.GONE);
			holder.tipView.setVisibility(View.VISIBLE);
			holder.tipView.setText(R.string.wait_verify);
			holder.nameView.setText(context.getString(R.string.apply_add_to)
					+ request.getShowFamilyName() + "家庭");
		} else if (request.getState() == 2) {// 已经加入
			holder.acceptButton.setVisibility(View.GONE);
			holder.tipView.setVisibility(View.VISIBLE);
			holder.tipView.setText(R.string.had_add);
			holder.nameView.setText(context.getString(R.string.apply_add_to)
					+ request.getShowFamilyName() + "家庭");
		} else if (request.getState() == 3) {
			holder.acceptButton.setVisibility(View.VISIBLE);
			holder.tipView.setVisibility(View.GONE);
			holder.nameView.setText(request.getuName()
					+ context.getString(R.string.apply_add));
		} else {
			holder.acceptButton.setVisibility(View.GONE);
			holder.tipView.setVisibility(View.VISIBLE);
			holder.tipView.setText(R.string.had_add);
			holder.nameView.setText(request.getuName()
					+ context.getString(R.string.apply_add));
		}

		final Button finalB = holder.acceptButton;
		// The listener is rebound on every bind so a recycled button reports the current position;
		// the button itself is the view the listener receives.
		holder.acceptButton.setOnClickListener(new AcceptClickListener(this, finalB, position));

		return convertView;
	}

	public interface OnAcceptClickListener {
		void onAcceptClick(View view, int position);
	}
}
