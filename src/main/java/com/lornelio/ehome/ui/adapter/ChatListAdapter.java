/*
 * Binds a list of chat messages to one of six row layouts and drives voice playback from those
 * rows. The six layouts are own or other text, voice and image. getView inflates or recycles a row
 * and caches its child views in a ChatViewHolder; bindMessage then fills in content, send status,
 * avatar and the time header. Click listeners find their message through the row position stored
 * as a view tag. Playback state lives in playingMessage and in each message's isPlaying flag; the
 * click handler, the completion listeners and DownloadCallback all update these and then call
 * notifyDataSetChanged so rows redraw.
 */
package com.lornelio.ehome.ui.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.app.ActivityLauncher;
import com.lornelio.ehome.app.VoiceRecorder;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.ChatMessage;
import com.lornelio.ehome.model.TimedRecord;
import com.lornelio.ehome.model.UserProfile;
import com.lornelio.ehome.sdk.EApplication;
import com.lornelio.ehome.sdk.EHomeRequestClient;
import com.lornelio.ehome.sdk.callback.ChatEventCallback;
import com.lornelio.ehome.sdk.db.ChatRecordStore;
import com.lornelio.ehome.sdk.db.chat.ChatHelper;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.resource.ResourceLoader;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.ui.contacts.UserInfoActivity;
import com.lornelio.ehome.util.DateUtil;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.widget.ChatImageView;
import com.lornelio.ehome.widget.icon.IconLoader;
import com.lornelio.ehome.widget.icon.InfoIcon;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ChatListAdapter extends BaseAdapter {
    /**
     * Gap in milliseconds after which a message gets its own time header: 60 * 1000 * 5 is 300000,
     * five minutes. It is public and not final, so other code can change it for every adapter.
     */
    public static long MESSAGE_INTERVAL = 60 * 1000 * 5;

    /**
     * Pixel sizes read once from dimension resources in the constructor: the voice bubble's base
     * width and per-second increment, the square image size and the emoji size.
     */
    private int baseWidth, secondWidth, imageSize, textSize;
    private LayoutInflater inflater;
    private AudioClickListener playClickListener;
    private ImageClickListener imageClickListener;
    private UserInfoClickListener userClickListener;
    private ResendListener resendClickListener;
    private ArrayList<ChatMessage> messages;
    BaseActivity activity;
    VoiceRecorder audioPlayer;

    /**
     * Per-uid sender info, consulted before UserSession when avatars are bound.
     */
    private HashMap<String, UserSession.ChatUserInfo> userInfoCache;

    /**
     * Message whose audio is currently playing, or null. It is set by playAudio and cleared by
     * stopAudio and by both completion listeners.
     */
    ChatMessage playingMessage;
    private Paint measurePaint;

    public ChatListAdapter(BaseActivity activity, ArrayList<ChatMessage> messages,
            VoiceRecorder vr) {
        this.activity = activity;
        userInfoCache = new HashMap<String, UserSession.ChatUserInfo>();
        userInfoCache.clear();

        playClickListener = new AudioClickListener();
        imageClickListener = new ImageClickListener();
        userClickListener = new UserInfoClickListener();
        resendClickListener = new ResendListener();
        this.messages = messages;
        inflater = LayoutInflater.from(activity);
        this.audioPlayer = vr;
        secondWidth = activity.getResources().getDimensionPixelSize(R.dimen.d_13);
        baseWidth = activity.getResources().getDimensionPixelSize(R.dimen.d_175);
        imageSize = activity.getResources().getDimensionPixelSize(R.dimen.d_305);
        textSize = activity.getResources().getDimensionPixelSize(R.dimen.d_36);

        measurePaint = new Paint();
        measurePaint.setTextSize(activity.getResources().getDimensionPixelSize(R.dimen.d_36));
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Android needs getItemViewType to return values from 0 to this count minus one; the
        // layouts use types 1 to 6, so the count is 7.
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the message, so a recycled row is only handed back for
        // a message with the same layout.
        return messages.get(position).adapterType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        ChatViewHolder holder = null;

        // A new row is inflated only when there is nothing to recycle. The holder is stored as the
        // tag so later calls skip the findViewById lookups.
        if (convertView == null) {
            holder = new ChatViewHolder();

            switch (viewType) {
                case 1:
                    convertView = inflater.inflate(R.layout.adapter_chatlist_me_text, parent, false);
                    break;
                case 2:
                    convertView = inflater.inflate(R.layout.adapter_chatlist_other_text, parent,
                            false);
                    break;
                case 3:
                    convertView = inflater.inflate(R.layout.adapter_chatlist_me_audio_new, parent,
                            false);
                    break;
                case 4:
                    convertView = inflater.inflate(R.layout.adapter_chatlist_other_audio_new,
                            parent, false);
                    break;
                case 5:
                    convertView = inflater.inflate(R.layout.adapter_chatlist_me_image, parent,
                            false);
                    break;
                case 6:
                    convertView = inflater.inflate(R.layout.adapter_chatlist_other_image, parent,
                            false);
                    break;
            }

            bindViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChatViewHolder) convertView.getTag();
        }

        // Binding runs for new and recycled rows alike, so every visible state must be set here
        // rather than at inflation.
        bindMessage(holder, viewType, messages.get(position), position);

        return convertView;
    }

    /**
     * Looks up every child id used by any layout. Ids a layout lacks come back null, so only the
     * fields matching the row's type may be used later.
     */
    private void bindViews(ChatViewHolder holder, View convertView) {
        holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
        holder.avatarIcon = (InfoIcon) convertView.findViewById(R.id.ii_icon);
        holder.bubbleLayout = convertView.findViewById(R.id.fl_pao);

        holder.voiceLayout = convertView.findViewById(R.id.ll_play);
        holder.readIndicator = convertView.findViewById(R.id.iv_read);
        holder.playIcon = (ImageView) convertView.findViewById(R.id.iv_play);
        holder.playingIcon = (ImageView) convertView.findViewById(R.id.iv_play_show);
        holder.lengthText = (TextView) convertView.findViewById(R.id.tv_length);

        holder.sendingProgress = convertView.findViewById(R.id.pb_wait);
        holder.resendButton = (ImageButton) convertView.findViewById(R.id.ib_getback);
        holder.tipText = (TextView) convertView.findViewById(R.id.tv_tip);

        holder.chatImage = (ChatImageView) convertView.findViewById(R.id.civ_img);

        holder.contentText = (EmojiconTextView) convertView.findViewById(R.id.face_text);
        // Only text layouts have the emoji view, hence the null check.
        if (holder.contentText != null) {
            holder.contentText.setEmojiconSize(textSize);
        }
    }

    /**
     * Fills a row for one message. The switch sets the type-specific content. The shared parts
     * follow: send status, avatar and its click handler, and the time header, which depends on the
     * previous message in the list.
     */
    private void bindMessage(ChatViewHolder holder, int adapterType, ChatMessage message, int index) {
        switch (adapterType) {
            case 1:
            case 2:
                RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) holder.bubbleLayout
                        .getLayoutParams();
                holder.bubbleLayout.setLayoutParams(layoutParam);
                // Text bubbles wrap their content.
                layoutParam.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.contentText.setText(message.content);
                holder.contentText.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder.bubbleLayout.setLayoutParams(layoutParam);
                break;
            // Incoming voice (type 4) also shows an unread dot until played. It then falls through
            // to the voice binding shared with outgoing voice (type 3).
            case 4:
                holder.readIndicator.setVisibility(message.isRead ? View.INVISIBLE : View.VISIBLE);
            case 3:
                holder.voiceLayout.setClickable(true);
                holder.voiceLayout.setTag(index);
                holder.voiceLayout.setOnClickListener(playClickListener);
                // The animated icon runs while isPlaying is true; otherwise it is stopped and
                // hidden, and the static icon is shown instead.
                if (message.isPlaying) {
                    holder.playIcon.setVisibility(View.VISIBLE);
                    ((AnimationDrawable) holder.playIcon.getDrawable()).start();
                    holder.playingIcon.setVisibility(View.GONE);
                } else {
                    ((AnimationDrawable) holder.playIcon.getDrawable()).stop();
                    holder.playIcon.setVisibility(View.GONE);
                    holder.playingIcon.setVisibility(View.VISIBLE);
                }
                // Length is shown with a double-quote suffix, so 12 becomes 12''.
                holder.lengthText.setText(message.length + "''");
                // bubble grows with the audio length
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.bubbleLayout
                        .getLayoutParams();
                // Example: length 2 gives exactly baseWidth, length 10 gives baseWidth plus 8
                // increments, and length 1 gives baseWidth minus one increment.
                params.width = baseWidth + (message.length - 2) * secondWidth;
                holder.bubbleLayout.setLayoutParams(params);
                break;
            case 5:
            case 6:
                // The image is requested at the same pixel size for width and height.
                IconLoader.loadSizedImageView(holder.chatImage, message.content, imageSize,
                        imageSize);
                // The position is stored under a keyed tag, which ImageClickListener reads back.
                holder.chatImage.setTag(R.id.tag_positon, index);
                holder.chatImage.setOnClickListener(imageClickListener);
                break;
        }

        // own messages: progress while sending, resend button on failure
        if (message.sendType == 1) {
            // Status 1 shows the progress spinner, 2 hides both indicators, and any other value
            // shows the resend button.
            if (message.sendStatus == 1) {
                holder.sendingProgress.setVisibility(View.VISIBLE);
                holder.resendButton.setVisibility(View.GONE);
            } else if (message.sendStatus == 2) {
                holder.sendingProgress.setVisibility(View.GONE);
                holder.resendButton.setVisibility(View.GONE);
            } else {
                holder.sendingProgress.setVisibility(View.GONE);
                holder.resendButton.setVisibility(View.VISIBLE);
                // The resend button carries its row position as its plain tag, which
                // ResendListener reads.
                holder.resendButton.setTag(index);
                holder.resendButton.setOnClickListener(resendClickListener);
            }
        }

        // The cache is consulted first. On a miss UserSession is asked, and the icon and type are
        // applied only when it returns info.
        UserSession.ChatUserInfo chatInfo = userInfoCache.get(message.uid);
        if (chatInfo == null) {
            chatInfo = UserSession.getInstance().getChatUserInfo(message.uid);
            if (chatInfo != null) {
                IconLoader.loadLowIcon(holder.avatarIcon, chatInfo.icon);
                holder.avatarIcon.setDeviceType(chatInfo.sex);
            }
        }
        // The avatar is clickable on every row; UserInfoClickListener opens the sender's profile
        // from this position.
        holder.avatarIcon.setTag(R.id.tag_positon, index);
        holder.avatarIcon.setOnClickListener(userClickListener);

        // The first row always shows its time. Later rows compare with the previous message. For
        // example, times 300001 ms apart exceed the 300000 ms interval and show a header, while
        // times exactly 300000 ms apart do not, because the test is strictly greater.
        if (index > 0) {
            ChatMessage preItem = messages.get(index - 1);
            if (preItem != null) {
                if ((message.time - preItem.time) > MESSAGE_INTERVAL) {
                    holder.timeText.setVisibility(View.VISIBLE);
                    holder.timeText.setText(DateUtil.formatMonthDayTime(message.time));
                } else {
                    holder.timeText.setVisibility(View.GONE);
                    holder.timeText.setText(DateUtil.formatMonthDayTime(message.time));
                }

            } else {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(DateUtil.formatMonthDayTime(message.time));
            }
        } else {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(DateUtil.formatMonthDayTime(message.time));
        }
    }

    /**
     * Redraws the list after the base class has handled a resend result, so the row's status
     * indicators are refreshed.
     */
    private class SendCallback extends ChatEventCallback {

        public SendCallback(TimedRecord record) {
            super(record);
        }

        @Override
        public void onSuccess(int code, AbstractResponse response) {
            super.onSuccess(code, response);
            notifyDataSetChanged();
        }

        @Override
        public void onFailed(int code, int reason, AbstractResponse response) {
            super.onFailed(code, reason, response);
            notifyDataSetChanged();
        }

    }

    /**
     * Child views of one row; fields not present in the row's layout stay null.
     */
    private class ChatViewHolder {
        public TextView timeText;
        public InfoIcon avatarIcon;

        public View voiceLayout;

        public View readIndicator;

        public ImageView playIcon;

        public ImageView playingIcon;

        public TextView lengthText;

        public View sendingProgress;

        public ImageButton resendButton;

        public TextView tipText;

        public View bubbleLayout;

        public ChatImageView chatImage;

        public EmojiconTextView contentText;
    }

    private class ImageClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The position comes from the keyed tag set in bindMessage. The message content is
            // passed as the image to open, with the localized photo title.
            int tag = (Integer) v.getTag(R.id.tag_positon);
            ChatMessage chat = (ChatMessage) getItem(tag);

            ActivityLauncher.openImageDetail(activity,
                    EApplication.getInstance().getString(R.string.photo), chat.content);
        }

    }

    /**
     * Re-sends a failed message as if it were new. The row moves to the end with a fresh time and
     * the sending status, and the request is issued again.
     */
    private class ResendListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int tag = (Integer) v.getTag();
            TimedRecord chat = (TimedRecord) getItem(tag);
            // The stored local record is cleared using the old time, so this must run before the
            // time is overwritten.
            ChatHelper.clearLocalChat(chat.time);
            messages.remove(chat);
            chat.time = System.currentTimeMillis();
            chat.sendStatus = 1;
            // The message was removed from its old position first, so appending puts it last
            // without listing it twice.
            messages.add(chat);
            notifyDataSetChanged();

            EHomeRequestClient client = new EHomeRequestClient();
            // Content type 1 is sent as text, 2 as audio from the file path with its length, and 4
            // as an image file; for any other type no request is made.
            switch (chat.contentType) {
                case 1:
                    client.sendText(chat.chatId, chat.chatType, chat.content,
                            new SendCallback(chat));
                    break;
                case 2:
                    client.sendAudio(chat.chatId, chat.chatType, new File(chat.content),
                            chat.length, new SendCallback(chat));
                    break;
                case 4:
                    client.sendImage(chat.chatId, chat.chatType, new File(chat.content),
                            new SendCallback(chat));
                    break;
            }
        }
    }

    private class UserInfoClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Opens UserInfoActivity with a profile that holds only the sender uid, taken from the
            // row's keyed position tag.
            int index = (Integer) v.getTag(R.id.tag_positon);

            Intent contactIntent = new Intent(activity, UserInfoActivity.class);
            UserProfile profile = new UserProfile();
            profile.uid = messages.get(index).uid;
            contactIntent.putExtra("info", profile);
            activity.openPage(contactIntent);
        }

    }

    private class AudioClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Integer index = (Integer) view.getTag();
            ChatMessage record = messages.get(index);
            // Tapping a different voice message first stops whatever is playing and clears its
            // flag.
            if (playingMessage != null && record != playingMessage) {
                playingMessage.isPlaying = false;
                stopAudio();
            }
            // The tapped message then toggles: if it is playing it stops, otherwise it starts.
            // Example: with A playing, tapping B stops A, plays B and leaves only B flagged;
            // tapping B again stops it.
            if (record.isPlaying) {
                stopAudio();
            } else {
                playAudio(record);
            }
            // The flag is flipped here, after play or stop, because neither playAudio nor
            // stopAudio changes isPlaying.
            record.isPlaying = !record.isPlaying;

            notifyDataSetChanged();
        }

    }

    /**
     * Starts playback for one message and marks it read the first time, both in memory and in
     * ChatRecordStore.
     */
    private void playAudio(final ChatMessage record) {
        playingMessage = record;
        if (!record.isRead) {
            record.isRead = true;
            ChatRecordStore.markAsRead(record.messageId);
        }

        Logger.info(this, "playUrl is " + record.content);
        // local files play directly, remote ones are downloaded first
        if (record.content.startsWith("/")) {
            // When a local file finishes, AudioCompletionListener resets the state.
            audioPlayer.play(record.content, new AudioCompletionListener(this, record));
        } else {
            // Remote audio is fetched by ResourceLoader; DownloadCallback plays it once it has
            // loaded, or shows a toast.
            ResourceLoader.getInstance().loadHighResource(record.content,
                    new DownloadCallback(this, record));
        }
    }

    /**
     * Clears playingMessage and stops the player; callers reset the message's isPlaying flag
     * themselves.
     */
    private void stopAudio() {
        playingMessage = null;
        audioPlayer.stopPlayback();
    }

}
