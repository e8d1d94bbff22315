package com.lornelio.ehome.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.app.badge.MainBadgePresenter;
import com.lornelio.ehome.model.ChatListItem;
import com.lornelio.ehome.util.DateUtil;
import com.lornelio.ehome.widget.icon.GroupIcon;
import com.lornelio.ehome.widget.icon.IconLoader;
import com.lornelio.ehome.widget.icon.InfoIcon;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;

/**
 * Recent chat list with two row layouts: type 0 for chatType 3 groups, type 1 for everything else.
 */
public class LastChatAdapter extends BaseAdapter {

	private ArrayList<ChatListItem> chats;
	private LayoutInflater inflater;
	private int padding;
	private int bgColor;

	public LastChatAdapter(Context context, ArrayList<ChatListItem> chats) {
		inflater = LayoutInflater.from(context);
		this.chats = chats;
		padding = context.getResources().getDimensionPixelSize(R.dimen.d_20);
		bgColor = context.getResources().getColor(R.color.top_gray);
	}

	@Override
	public int getCount() {
		return chats.size();
	}

	@Override
	public Object getItem(int position) {
		return chats.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		ChatListItem item = (ChatListItem) getItem(position);
		// Values must stay in the range 0 to 1 that getViewTypeCount allows, or recycling breaks.
		return item.chatType == 3 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views come only from rows of the same type, so the holder's groupIcon or
		// infoIcon field is the one filled.
		int type = getItemViewType(position);
		ItemViewHolder holder;
		if (convertView == null) {
			holder = new ItemViewHolder();
			if (type == 0) {
				convertView = inflater.inflate(R.layout.adapter_lastchat_group,
						parent, false);
				holder.groupIcon = (GroupIcon) convertView
						.findViewById(R.id.gi_grouplist);
			} else {
				convertView = inflater.inflate(R.layout.adapter_lastchat_other,
						parent, false);
				holder.infoIcon = (InfoIcon) convertView
						.findViewById(R.id.ii_grouplist);
			}
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.emojiText = (EmojiconTextView) convertView
					.findViewById(R.id.face_subtext);
			holder.unreadView = (TextView) convertView
					.findViewById(R.id.tv_unread);
			// Emoji size is the d_20 dimension read once in the constructor.
			holder.emojiText.setEmojiconSize(padding);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		ChatListItem item = chats.get(position);
		int unreadCount = MainBadgePresenter.getInstance().getChatUnread(
				item.chatId, item.chatType);
		// INVISIBLE rather than GONE keeps the row layout from shifting when the count reaches
		// zero.
		if (unreadCount == 0) {
			holder.unreadView.setVisibility(View.INVISIBLE);
		} else {
			holder.unreadView.setText("" + unreadCount);
			holder.unreadView.setVisibility(View.VISIBLE);
		}

		// Pinned chats (topTime non-zero) and chatType 1 rows use the flat gray background; others
		// get the selector.
		if (item.topTime != 0L || item.chatType == 1) {
			convertView.setBackgroundColor(bgColor);
		} else {
			convertView.setBackgroundResource(R.drawable.slt_set_bg);
		}

		if (type == 0) {
			holder.groupIcon.setVisibility(View.VISIBLE);
			holder.groupIcon.loadGroupIcon(item.chatId, item.icons);
		} else {
			holder.infoIcon.setVisibility(View.VISIBLE);
			// An empty icon array leaves the previous image on a recycled row.
			if (item.icons.length > 0)
				IconLoader.loadImageView(holder.infoIcon, item.icons[0]);
			if (item.uType == 1)
				holder.infoIcon.setDeviceType(1);
			else
				holder.infoIcon.setDeviceType(2);
		}

		// Content types 2 and 4 are shown as voice and photo placeholders instead of raw content.
		if (item.contentType == 2) {
			holder.emojiText.setText(R.string._voice_);
		} else if (item.contentType == 4) {
			holder.emojiText.setText(R.string._photo_);
		} else {
			holder.emojiText.setText(item.lastContent);
		}
		holder.nameView.setText(item.name);
		holder.timeView.setText(DateUtil.formatShortDateTime(item.lastTime));
		return convertView;
	}

}
