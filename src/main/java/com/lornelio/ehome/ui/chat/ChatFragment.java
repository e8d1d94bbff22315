/*
 * Screen for one conversation. It reads a ChatListItem from its arguments, shows stored messages
 * sorted by time, and asks the server through getConfig() for records it lacks. Text, images and
 * voice recordings are first added to the in-memory list as TimedRecords and redrawn, then sent;
 * the send callbacks redraw again when the result arrives. Pulling the list down pages older
 * history from ChatHelper or from the network, as ChatHelper reports. A push handler registered in
 * onViewReady appends incoming messages, updates the title and fetches newer records after a
 * reconnect.
 */
package com.lornelio.ehome.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.lornelio.ehome.R;
import com.lornelio.ehome.app.ImagePicker;
import com.lornelio.ehome.app.VoiceRecorder;
import com.lornelio.ehome.app.badge.MainBadgePresenter;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.ChatGroup;
import com.lornelio.ehome.model.ChatListItem;
import com.lornelio.ehome.model.ChatMessage;
import com.lornelio.ehome.model.FriendInfo;
import com.lornelio.ehome.model.TimedRecord;
import com.lornelio.ehome.ui.adapter.ChatListAdapter;
import com.lornelio.ehome.ui.base.BaseFragment;
import com.lornelio.ehome.ui.base.ViewCallback;
import com.lornelio.ehome.ui.event.OnRefreshListener;
import com.lornelio.ehome.ui.model.SettingEvent;
import com.lornelio.ehome.sdk.NoticePushHandler;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.callback.PushHandlerAdapter;
import com.lornelio.ehome.sdk.db.ChatRecordStore;
import com.lornelio.ehome.sdk.db.GroupDao;
import com.lornelio.ehome.sdk.db.chat.ChatHelper;
import com.lornelio.ehome.sdk.protocol.push.ChatPush;
import com.lornelio.ehome.sdk.protocol.push.ConnectedPush;
import com.lornelio.ehome.sdk.protocol.push.DeleteFriendPush;
import com.lornelio.ehome.sdk.protocol.push.GroupInfoPush;
import com.lornelio.ehome.sdk.protocol.push.NameGroupPush;
import com.lornelio.ehome.ui.contacts.GroupDetailActivity;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.AudioTouchView;
import com.lornelio.ehome.widget.RecordingView;
import com.lornelio.ehome.widget.XChatListView;
import com.lornelio.ehome.widget.title.BackTitleView;
import com.lornelio.ehome.widget.title.DetailTitleView;
import com.rockerhieu.emojicon.EmojiconEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Acts as the single listener for the recorder, image picker, face panel, hold-to-talk view, list
 * and title bar, so every UI event ends up in a method of this class.
 */
public class ChatFragment extends BaseFragment implements VoiceRecorder.VoiceRecorderListener,
        ImagePicker.OnImageLoadedListener, OnRefreshListener,
        FaceFragment.FaceActionListener, AudioTouchView.AudioTouchListener, XChatListView.XListViewListener,
        BackTitleView.OnBackClickListener, DetailTitleView.OnDetailClickListener {

    /**
     * Holds this same instance once initViews runs; it is handed to listeners, helpers and
     * callbacks.
     */
    private ChatFragment chatFragment;

    private DetailTitleView titleView;

    private AudioTouchView audioTouchView;

    /**
     * Package-visible so ShowRecordingRunnable can stop it; it is released in onDestroy.
     */
    VoiceRecorder audioRecorder;

    RecordingView recordingView;

    XChatListView chatListView;

    private ChatListAdapter adapter;

    /**
     * The adapter's backing list. It is created once in initViews and then only changed in place,
     * here and by ChatRecordsCallback, so the adapter keeps seeing the same object.
     */
    ArrayList<ChatMessage> messages;

    /**
     * Scratch list that ChatHelper.syncMessages fills in onViewReady before its entries are copied
     * into messages.
     */
    private ArrayList<ChatMessage> cachedMessages;

    EmojiconEditText editText;

    private ImageButton imageButton;

    private Button sendButton;

    private ImageButton faceButton;

    private ImageButton toggleButton;

    /**
     * Conversation identity taken from the arguments. chatId and chatType pick the peer in every
     * request and decide which pushes belong to this screen.
     */
    ChatListItem chatInfo;

    /**
     * Built in loadArguments for every chat type, and empty for the fallback type. It is handed to
     * the group detail page and renamed by pushes.
     */
    private ChatGroup groupInfo;

    private FriendInfo userInfo;

    private ImagePicker imagePicker;

    /**
     * Mirrors whether facePanel is visible; FaceToggleListener flips it and hideFacePanel clears
     * it.
     */
    private boolean faceShown;

    private View facePanel;

    private FaceFragment emojiFragment;

    /**
     * Created when initViews runs and used only to delay the stop of a recording.
     */
    private Handler handler;

    /**
     * The last answer from ChatHelper.loadMessages. Its status says whether history must come from
     * the network (using requestId and requestSize) or is already in chatList.
     */
    ChatHelper.ContinueInfo recordsResult;

    /** 一次分页的个数 */
    int pageSize = 25;

    /** 下拉第几页 */
    int pageIndex = 1;

    /**
     * Applied after every merge, so the order of messages never depends on the order in which they
     * arrived.
     */
    Comparator<ChatMessage> messageComparator = new MessageTimeComparator(this);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    protected void initViews(View root) {
        // Must be set before any listener below is registered, because they all receive
        // chatFragment.
        chatFragment = this;
        handler = new Handler();
        // The window resizes for the soft keyboard, so the input row stays visible above it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        toggleButton = (ImageButton) root.findViewById(R.id.ib_change);
        toggleButton.setOnClickListener(new AudioToggleListener());

        faceButton = (ImageButton) root.findViewById(R.id.ib_face);
        faceButton.setOnClickListener(new FaceToggleListener());

        sendButton = (Button) root.findViewById(R.id.btn_send);
        sendButton.setOnClickListener(new SendClickListener());

        imageButton = (ImageButton) root.findViewById(R.id.ib_img);
        imageButton.setOnClickListener(new ImageClickListener());
        imagePicker = new ImagePicker(getBaseActivity(), chatFragment, false);

        titleView = (DetailTitleView) root.findViewById(R.id.dtv_chat);
        titleView.setOnBackClickListener(chatFragment);
        titleView.setOnDetailClickListener(chatFragment);

        recordingView = (RecordingView) root.findViewById(R.id.rv_chat);
        audioTouchView = (AudioTouchView) root.findViewById(R.id.atv_chat);
        // The hold-to-talk view writes its hint into the recording overlay's text view.
        audioTouchView.setTextView(recordingView.getTextView());
        audioTouchView.setOnAudioTouchListener(chatFragment);
        audioRecorder = new VoiceRecorder(getBaseActivity());
        audioRecorder.setListener(chatFragment);

        // Must run after titleView, toggleButton, faceButton, imageButton and audioTouchView are
        // found, because it hides some of them by chat type. It also sets chatInfo, which the
        // title line right after needs.
        loadArguments();
        titleView.setTitle(chatInfo.name);
        imagePicker.setOnImageLoadedListener(chatFragment);
        facePanel = root.findViewById(R.id.fl_face);

        chatListView = (XChatListView) root.findViewById(R.id.lv_chat);
        // Pull-down loads history through refreshHistory; pull-up loading is off.
        chatListView.setPullRefreshEnable(true);
        chatListView.setPullLoadEnable(false);
        chatListView.setOnTouchListener(new TouchHideListener(this));
        chatListView.setXListViewListener(this);
        messages = new ArrayList<>();
        cachedMessages = new ArrayList<>();
        // The adapter shares the messages list, so changing messages and then calling
        // notifyDataSetChanged is how rows update.
        adapter = new ChatListAdapter(getBaseActivity(), messages, audioRecorder);
        chatListView.setAdapter(adapter);

        initInputView(root);
        ChatHelper.clearFlags();
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();

        // 注册Push消息处理
        addPushHandler(new ChatPushHandler(),
                NoticePushHandler.NoticeKey.of(4097, 4),
                NoticePushHandler.NoticeKey.of(4117, 3),
                NoticePushHandler.NoticeKey.of(4114, 3),
                NoticePushHandler.NoticeKey.of(4149, 3),
                NoticePushHandler.NoticeKey.of(4128, 3));
        // Start from ChatHelper's stored messages: syncMessages fills cachedMessages with pageSize
        // as the count, and the result is copied and sorted.
        messages.clear();
        ChatHelper.syncMessages(cachedMessages, chatInfo.chatId, chatInfo.chatType, pageSize);
        messages.addAll(cachedMessages);
        Collections.sort(messages, messageComparator);
        refreshMessages();

        // 加载离线消息
        if (MainBadgePresenter.getInstance().getChatUnread(chatInfo.chatId, chatInfo.chatType) != 0
                || !ChatHelper.legacyMode ) {
            // Ask the server for newer records when the badge shows unread messages for this chat,
            // or when ChatHelper.legacyMode is off. ChatRecordsCallback turns legacyMode on after
            // any successful reply.
            requestNewRecords(false, new ChatRecordsCallback(this));
        }
    }

    @Override
    public void refreshHistory() {
        // With nothing shown there is no oldest id to page from, so records are fetched from the
        // server with fetchAll true.
        if (messages.size() == 0) {
            Logger.info("", "下拉,没本地，需要请求网络");
            requestNewRecords(true, new LoadMoreRecordsCallback(this));
        } else {
            Logger.info("", "下拉，判断请求网络");
            // Pages back from the first row after sorting. pageIndex is passed and then
            // incremented, so the first pull sends 1, the next 2, and so on.
            recordsResult = ChatHelper.loadMessages(chatInfo.chatId, chatInfo.chatType, messages.get(0).messageId, pageSize, pageIndex++);
            if (recordsResult.status == ChatHelper.RequestStatus.STATUS_NET) {
                // The network request uses the id and count that ChatHelper computed, not the
                // first row's id.
                requestRecords(recordsResult.requestId, recordsResult.requestSize, new RefreshRecordsCallback(chatFragment));
            } else {
                ArrayList<ChatMessage> newMessages = recordsResult.chatList;
                int size = newMessages.size();
                messages.addAll(newMessages);
                Collections.sort(messages, messageComparator);
                refreshMessages();
                stopListRefresh();
                // Rows from ChatHelper are merged and sorted. If 25 older rows sort in front of
                // the old ones, selecting index 25 keeps the row that was on top in view,
                // overriding the jump to the last row done by refreshMessages.
                chatListView.setSelection(size);
            }
        }
    }

    /**
     * 请求某条消息之前的的聊天记录，每次请求[lastMsgId,size]个历史记录
     * @param lastMsgId 用户本地最后一条聊天记录id
     * @param size 需获取记录的数量
     */
    void requestRecords(String lastMsgId, int size, EventCallback callback) {
        Logger.info(this, "requestChatRecords : messageId == " + lastMsgId + ", size == " + size);

        String group;
        String friend;
        // chatType 2 sends chatId as the group and "0" as the friend; every other type sends "0"
        // as the group and chatId as the friend.
        if (chatInfo.chatType == 2) {
            group = chatInfo.chatId;
            friend = "0";
        } else {
            group = "0";
            friend = chatInfo.chatId;
        }
        getConfig().getChatRecords(group, chatInfo.chatType, friend,
                lastMsgId, size, callback);
    }

    /**
     * 请求某条消息之后的所有聊天记录
     * @param fetchAll 是否全部拉取
     */
    private void requestNewRecords(boolean fetchAll, EventCallback callback) {
        String group;
        String friend;
        if (chatInfo.chatType == 2) {
            group = chatInfo.chatId;
            friend = "0";
        } else {
            group = "0";
            friend = chatInfo.chatId;
        }
        // A stored latest id of "0" is sent as "-1"; any other id is sent unchanged.
        String lastMsgId = ChatRecordStore.getLatestMessageId(chatInfo.chatId, chatInfo.chatType);
        if (TextUtils.equals("0", lastMsgId)) {
            lastMsgId = "-1";
        }
        // FetchUnreadCallback receives the caller's callback together with fetchAll.
        getConfig().getNewChatRecords(group, chatInfo.chatType, friend,
                lastMsgId, new FetchUnreadCallback(this, callback, fetchAll));
    }

    /**
     * 请求某条消息之后的一条聊天记录
     * @param lastMsgId 用户本地最后一条聊天记录id
     */
    void requestMessage(String lastMsgId) {

        String group;
        String friend;
        if (chatInfo.chatType == 2) {
            group = chatInfo.chatId;
            friend = "0";
        } else {
            group = "0";
            friend = chatInfo.chatId;
        }
        // Same group and friend split as requestRecords, asking for one record after lastMsgId. It
        // is used after a pushed message is appended and after ChatRecordsCallback reloads.
        getConfig().getChatRecords(group, chatInfo.chatType, friend,
                lastMsgId, 1, new NoopCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // For chatType 3 with no stored group settings, the host activity is asked to hide this
        // chat, but only if it implements ViewCallback.
        if (chatInfo.chatType == 3 && GroupDao.getGroupSettings(chatInfo.chatId) == null)
            if (getBaseActivity() instanceof ViewCallback) {
                ((ViewCallback) getBaseActivity()).hideChat(chatInfo);
            }
    }

    @Override
    public void onEvent(SettingEvent event) {
        // Any SettingEvent empties the list on screen. Only the in-memory list is cleared here.
        messages.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the picker, which reports a chosen image through
        // onImageLoaded.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 通过传递的消息内容初始化基本信息
     */
    private void loadArguments() {
        // Reads the key that newInstance writes. There is no null check, so the fragment has to be
        // created through newInstance.
        chatInfo = (ChatListItem) getArguments().getSerializable(ChatListItem.class.getName());
        // Reset so isSameChat matches again after an earlier deactivate.
        active = true;

        // chatType 3 keeps every control and the detail button. chatType 1 keeps only a large
        // hold-to-talk control. Any other type gets a FriendInfo and an empty ChatGroup, and has
        // no detail button.
        if (chatInfo.chatType == 3) {
            groupInfo = new ChatGroup(chatInfo.chatId, chatInfo.name);
        } else if (chatInfo.chatType == 1) {
            titleView.setDetailVisibility(false);
            toggleButton.setVisibility(View.INVISIBLE);
            faceButton.setVisibility(View.GONE);
            imageButton.setVisibility(View.GONE);
            audioTouchView.setBigMode(true);
            groupInfo = new ChatGroup(chatInfo.chatId, chatInfo.name);
        } else {
            titleView.setDetailVisibility(false);
            groupInfo = new ChatGroup();
            userInfo = new FriendInfo(chatInfo.chatId, chatInfo.name);
        }
        // Marks this chat as current for the badge presenter; onDestroyView sets it back to null.
        MainBadgePresenter.getInstance().setCurrentChat(chatInfo);
    }

    /**
     * 生成一个包含基本信息的ChatFragment
     * @param chatInfo 本地保存和显示的基本聊天信息
     * @return ChatFragment对象
     */
    public static ChatFragment newInstance(ChatListItem chatInfo) {
        ChatFragment f = new ChatFragment();
        Bundle args = new Bundle();
        // Stored under the class-name key that loadArguments reads.
        args.putSerializable(ChatListItem.class.getName(), chatInfo);
        f.setArguments(args);
        return f;
    }

    private void initInputView(View parent) {
        editText = (EmojiconEditText) parent.findViewById(R.id.edt_text);
        editText.setEmojiconSize(getResources()
                .getDimensionPixelSize(R.dimen.d_32));
        editText.setOnEditorActionListener(new ImeSendListener(chatFragment));
        editText.setOnTouchListener(new FacePanelHideListener(chatFragment));
        // The watcher swaps the send and image buttons according to whether the trimmed text is
        // empty.
        InputTextWatcher watcher = new InputTextWatcher();
        editText.addTextChangedListener(watcher);
    }

    @Override
    public void onRecordStart() {
        // A start failure is only logged. The animation starts only when onStartResult reports
        // success.
        try {
            audioRecorder.startRecording();
        } catch (Exception e) {
            Logger.error(this, "error ~~~~~~~~~~~");
            e.printStackTrace();
        }
    }

    @Override
    public void onRecordStop() {
        Logger.debug(this, "onTouchUp");
        // Recording is stopped and saved 500 ms after the touch is released, through
        // ShowRecordingRunnable.
        handler.postDelayed(new ShowRecordingRunnable(chatFragment), 500);
    }

    @Override
    public void onMaxDurationReached() {
        Logger.error(this, "onMax");
        // When the recorder hits its length limit, the hold-to-talk view is asked to release the
        // touch.
        audioTouchView.sendRelease();
    }

    @Override
    public boolean isCancelled() {
        Logger.debug(this, "onTouchCancel");
        // The cancel path passes false, where the delayed release path in ShowRecordingRunnable
        // passes true.
        audioRecorder.stopRecording(false);
        recordingView.stopAnimation();
        return true;
    }

    @Override
    public void onStartResult(boolean isStartSuccess) {
        if (isStartSuccess) {
            recordingView.startAnimation();
        }
    }

    @Override
    public void onRecordingSaved(File file, int duration) {
        // Two checks reject a recording with the same toast and send nothing: a duration under 1,
        // or a file under 2048 bytes. For example, a duration of 3 with a 1500-byte file is still
        // dropped.
        if (duration < 1) {
            ToastUtil.showToastRes(getBaseActivity(), R.string.record_time_short);
            return;
        }
        if (file.length() < 2048L) {
            ToastUtil.showToastRes(getBaseActivity(), R.string.record_time_short);
            return;
        }
        // The record is shown before it is sent. AudioSendCallback gets this same object and
        // redraws when the send finishes.
        TimedRecord record = new TimedRecord(chatInfo.chatId, chatInfo.chatType,
                file.getAbsolutePath(), 2, duration, 1);
        messages.add(record);
        refreshMessages();
        getConfig().sendAudio(chatInfo.chatId, chatInfo.chatType, file, duration,
                new AudioSendCallback(chatFragment, record));
    }

    @Override
    public void onImageLoaded(String path) {
        // An empty or null path shows a failure toast and sends nothing.
        if ( TextUtils.isEmpty(path) ) {
            ToastUtil.showToast(getBaseActivity(), "获取图片失败");
            return;
        }
        // Same show-then-send pattern as audio, with ImageSendCallback holding the record; the
        // duration argument is 0.
        TimedRecord record = new TimedRecord(chatInfo.chatId,
                chatInfo.chatType,
                path,
                4,
                0,
                1);
        messages.add(record);
        refreshMessages();
        getConfig().sendImage(chatInfo.chatId, chatInfo.chatType,
                new File(path), new ImageSendCallback(chatFragment, record));
    }

    /**
     * deactivate clears it so isSameChat stops matching; loadArguments sets it back.
     */
    private boolean active = true;

    public void deactivate() {
        active = false;
    }

    /**
     * True only while active and when both chatType and chatId equal those of the given chat.
     */
    public boolean isSameChat(ChatListItem chat) {
        return active
                && chatInfo.chatType == chat.chatType
                && TextUtils.equals(chatInfo.chatId, chat.chatId);
    }

    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getBaseActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    final void hideFacePanel() {
        // facePanel is found only in initViews, so it can be null before that runs; faceShown is
        // reset either way.
        if (facePanel != null) {
            facePanel.setVisibility(View.GONE);
        }
        faceShown = false;
    }

    @Override
    public void onBackClick(View v) {
        // The keyboard is hidden first; the host then hides the chat only if it implements
        // ViewCallback.
        hideKeyboard();
        if (getBaseActivity() instanceof ViewCallback) {
            ((ViewCallback) getBaseActivity()).hideChat(chatInfo);
        }
    }

    @Override
    public void onDetailClick(View v) {
        // Sends groupInfo to the detail page. The detail button stays visible only for chatType 3.
        Intent intent = new Intent(getBaseActivity(), GroupDetailActivity.class);
        intent.putExtra("info", groupInfo);
        openPage(intent);
    }

    public static void deleteChar(EditText editText) {
        // Dispatches a key-down backspace event, so the field deletes one character just as a
        // keyboard delete would.
        editText.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, 6));
    }

    final void refreshMessages() {
        // Called after every change to messages. It redraws from the shared list and selects the
        // last row.
        adapter.notifyDataSetChanged();
        chatListView.setSelection(adapter.getCount() - 1);
    }

    @Override
    public void onFaceSelected(String str) {
        if (!TextUtils.isEmpty(str)) {
            // The emoji is always appended at the end, whatever the cursor position, and the
            // cursor is then moved after it.
            String combine = editText.getText().toString() + str;
            editText.setText(combine);
            editText.setSelection(combine.length());
        }
    }

    @Override
    public void onFaceDelete() {
        deleteChar(editText);
    }

    public void onEmojiReset() {
    }

    /**
     * ChatRecordsCallback calls this after reloading the list.
     */
    final void onHidden() {

    }

    final void stopListRefresh() {
        // Ends both the pull-down and the load-more indicators once a page of history has been
        // merged.
        chatListView.stopRefresh();
        chatListView.stopLoadMore();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a.a.a.c_2.a().a(this);
    }

    @Override
    public void onDestroyView() {
        // The chat has been read when its view goes away; after that the badge no longer treats
        // it as current, so its new messages count again.
        MainBadgePresenter.getInstance().clearChatUnread(chatInfo.chatId, chatInfo.chatType);
        MainBadgePresenter.getInstance().setCurrentChat(null);

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        a.a.a.c_2.a().d(this);
        audioRecorder.release();
        super.onDestroy();
    }

    private class InputTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field itself rather than s. Whitespace-only text counts as empty, so the
            // image button shows instead of send.
            String content = editText.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                sendButton.setVisibility(View.GONE);
                imageButton.setVisibility(View.VISIBLE);
            } else {
                sendButton.setVisibility(View.VISIBLE);
                imageButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

    /**
     * Handles the pushes registered in onViewReady. Each method runs the base handler first;
     * onChatPushHandler returns the base result and the others return false.
     */
    class ChatPushHandler extends PushHandlerAdapter {
        final ChatFragment fragment = ChatFragment.this;

        private ChatPushHandler() {
        }

        @Override
        public boolean onChatPushHandler(ChatPush chatPush) {
            boolean stop = super.onChatPushHandler(chatPush);
            // ChatHelper gets a push only if the base handler did not stop it and it is neither
            // saved yet nor sent from this device. Setting isSaveChat keeps the same push from
            // being handled twice.
            if (!stop && !chatPush.isSaveChat && !chatPush.isLocalSend) {
                ChatHelper.handleChatPush(chatPush, this);
                chatPush.isSaveChat = true;
            }
            return stop;
        }

        @Override
        public void onChatCallback(ChatPush chatPush, ChatMessage message) {
            // The message is appended, and the one record after it requested, only when its chatId
            // and chatType match this chat. The list is redrawn for every message not sent
            // locally.
            if (!chatPush.isLocalSend) {
                if (TextUtils.equals(message.chatId, chatFragment.chatInfo.chatId)
                        && chatFragment.chatInfo.chatType == message.chatType) {
                    messages.add(message);
                    requestMessage(message.messageId);
                }
                refreshMessages();
            }
        }

        @Override
        public boolean onGroupInfoPushHandler(GroupInfoPush push) {
            super.onGroupInfoPushHandler(push);
            // Changes made by the current user are skipped. Only parameter 200001 for this chat's
            // group, with chatType 3, renames the title.
            if (UserSession.getInstance().isSelf(push.uid)) {
                return false;
            }
            if (push.parameterIndex == 200001
                    && TextUtils.equals(push.groupId, chatFragment.chatInfo.chatId)
                    && chatFragment.chatInfo.chatType == 3) {
                groupInfo.groupName = push.groupName;
                titleView.setTitle(push.groupName);
            }
            return false;
        }

        @Override
        public boolean onNameGroupPushHandler(NameGroupPush push) {
            super.onNameGroupPushHandler(push);
            // Applied for every NameGroupPush received while this handler is registered.
            groupInfo.groupName = push.name;
            titleView.setTitle(push.name);
            return false;
        }

        @Override
        public boolean onDeleteFriendPushHandler(DeleteFriendPush push) {
            super.onDeleteFriendPushHandler(push);
            // Closes this screen only when the removed uid equals this chat's id.
            if (TextUtils.equals(push.uid, chatInfo.chatId)) {
                chatFragment.finishFragment();
            }
            return false;
        }

        @Override
        public boolean onConnectedPushHandler(ConnectedPush connectedPush) {
            super.onConnectedPushHandler(connectedPush);
            // After a reconnect, only records newer than the latest stored id are fetched
            // (fetchAll false).
            requestNewRecords(false, new LoadLatestCallback(this));
            return false;
        }
    }

    class SendClickListener implements View.OnClickListener {
        final ChatFragment fragment = ChatFragment.this;

        private SendClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Only an empty string is rejected here; the content is sent untrimmed.
            String content = editText.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                TimedRecord record = new TimedRecord(chatInfo.chatId,
                        chatInfo.chatType, content, 1,
                        0, 1);
                // Shown at once as a TimedRecord, and ChatSendCallback receives the same record.
                messages.add(record);
                refreshMessages();
                getConfig().sendText(chatInfo.chatId, chatInfo.chatType, content,
                        new ChatSendCallback(this, record));
            }
        }
    }

    private class ImageClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The keyboard and face panel are closed before the picker opens.
            hideKeyboard();
            hideFacePanel();
            imagePicker.onClick(getString(R.string.image));
        }
    }

    private class AudioToggleListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            hideKeyboard();
            hideFacePanel();
            // Switches between the hold-to-talk view and the text field and swaps the toggle icon.
            // The field is made INVISIBLE rather than GONE, so it keeps its space in the layout.
            if (audioTouchView.isShown()) {
                audioTouchView.setVisibility(View.GONE);
                editText.setVisibility(View.VISIBLE);
                toggleButton.setImageResource(R.drawable.slt_chat_audio);
            } else {
                audioTouchView.setVisibility(View.VISIBLE);
                editText.setVisibility(View.INVISIBLE);
                toggleButton.setImageResource(R.drawable.slt_chat_text);
            }
        }
    }

    private class FaceToggleListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            hideKeyboard();
            if (faceShown) {
                facePanel.setVisibility(View.GONE);
            } else {
                facePanel.setVisibility(View.VISIBLE);
                // The FaceFragment is created and added to the fl_face container only on the first
                // show, and reused after that.
                if (emojiFragment == null) {
                    emojiFragment = new FaceFragment();
                    emojiFragment.setListener(chatFragment);
                    getChildFragmentManager().beginTransaction()
                            .add(R.id.fl_face, emojiFragment, emojiFragment.getClass().getName())
                            .commit();
                }
            }
            faceShown = !faceShown;

            // Showing or hiding the face panel always returns the input row to text mode.
            audioTouchView.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
            toggleButton.setImageResource(R.drawable.slt_chat_audio);
        }
    }

}
