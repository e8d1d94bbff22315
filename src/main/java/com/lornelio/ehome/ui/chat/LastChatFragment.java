package com.lornelio.ehome.ui.chat;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.app.notify.NotificationHelper;
import com.lornelio.ehome.app.badge.MainBadgePresenter;
import com.lornelio.ehome.account.AppSettings;
import com.lornelio.ehome.model.ChatListItem;
import com.lornelio.ehome.sdk.EApplication;
import com.lornelio.ehome.sdk.NoticePushHandler;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.callback.PushHandlerAdapter;
import com.lornelio.ehome.sdk.db.FamilyDao;
import com.lornelio.ehome.sdk.db.LastChatDao;
import com.lornelio.ehome.sdk.db.chat.ChatListMerger;
import com.lornelio.ehome.sdk.protocol.push.ChatPush;
import com.lornelio.ehome.sdk.protocol.push.ConnectedPush;
import com.lornelio.ehome.sdk.protocol.push.ConnectingPush;
import com.lornelio.ehome.sdk.protocol.push.CreateGroupPush;
import com.lornelio.ehome.sdk.protocol.push.DeleteFriendPush;
import com.lornelio.ehome.sdk.protocol.push.DisConnectPush;
import com.lornelio.ehome.sdk.protocol.push.ExitGroupPush;
import com.lornelio.ehome.sdk.protocol.push.FamilyNotifyPush;
import com.lornelio.ehome.sdk.protocol.push.GroupInfoPush;
import com.lornelio.ehome.sdk.protocol.push.NameGroupPush;
import com.lornelio.ehome.sdk.protocol.push.TopGroupPush;
import com.lornelio.ehome.sdk.protocol.push.UserInfoPush;
import com.lornelio.ehome.sdk.protocol.push.UserRemarkPush;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.PullUnreadListResponse;
import com.lornelio.ehome.ui.adapter.LastChatAdapter;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.ui.base.BaseFragment;
import com.lornelio.ehome.ui.base.ViewCallback;
import com.lornelio.ehome.util.HttpUtils;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.NetTipView;
import com.lornelio.ehome.widget.dialog.sheet.ActionSheetDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 消息界面
 */
public class LastChatFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    private LastChatAdapter adapter;

    private ArrayList<ChatListItem> chatList;
    private ListView listView;
    private NetTipView netTipView;// 网络链接

    private View rootView;

    int position;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lastchat;
    }

    @Override
    protected void initViews(View rootView) {
        this.rootView = rootView;

        netTipView = (NetTipView) rootView.findViewById(R.id.ntv_lastchat);

        listView = (ListView) rootView.findViewById(R.id.lv_lastchat);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        chatList = new ArrayList<ChatListItem>();
        adapter = new LastChatAdapter(getBaseActivity(), chatList);
        listView.setAdapter(adapter);
        listView.setEmptyView(this.rootView.findViewById(R.id.rl_lastchat));

        netTipView.setOnNetTipClickListener(new NetTipClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        updateNetTip();
        refreshChatList(false);

        getConfig().refresh();
    }

    public void sortChats() {
        Collections.sort(chatList, new LastChatComparator());
        adapter.notifyDataSetChanged();
    }

    /**
     * 更新网络状态
     */
    private void updateNetTip() {
        Logger.debug("", "net is " + HttpUtils.isNetworkAvailable(getBaseActivity(), false) + " , service is " + getConfig().isConnected());
        if (getConfig().isConnected()) {
            netTipView.setTipType(3);
        } else if (HttpUtils.isNetworkAvailable(getBaseActivity(), false)) {
            // 有网络，长连接未链接建立
            netTipView.setTipType(2);
        } else {
            netTipView.setTipType(1);
        }
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();

        addPushHandler(new ChatPushHandler(), NoticePushHandler.NoticeKey.of(4097, 3),
                NoticePushHandler.NoticeKey.of(4099, 2),
                NoticePushHandler.NoticeKey.of(4100, 2),
                NoticePushHandler.NoticeKey.of(4114, 2),
                NoticePushHandler.NoticeKey.of(4105, 2),
                NoticePushHandler.NoticeKey.of(4119, 2),
                NoticePushHandler.NoticeKey.of(4117, 2),
                NoticePushHandler.NoticeKey.of(4131, 2),
                NoticePushHandler.NoticeKey.of(4116, 2),
                NoticePushHandler.NoticeKey.of(4128, 2),
                NoticePushHandler.NoticeKey.of(4149, 2),
                NoticePushHandler.NoticeKey.of(4121, 2),
                NoticePushHandler.NoticeKey.of(4120, 2),
                NoticePushHandler.NoticeKey.of(4129, 2),
                NoticePushHandler.NoticeKey.of(4130, 2),
                NoticePushHandler.NoticeKey.of(4136, 2));

        pullUnreadChats();
    }

    void refreshChatList(boolean isFamily) {
        LastChatDao.loadLastChats(chatList);
        // 合并
        if(isFamily){
        	ChatListMerger.mergeChatList(chatList,FamilyDao.listType2());
        }
        MainBadgePresenter.getInstance().updateChatList(chatList);
        sortAndScrollTop();
    }

    private void pullUnreadChats() {
        position = 0;
        getConfig().pullUnread(new PullUnreadCallback());
    }

    private void sortAndScrollTop() {
        Collections.sort(chatList, new LastChatComparator());
        adapter.notifyDataSetChanged();
        listView.setSelection(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatListItem item = chatList.get(position);

        if (getBaseActivity() instanceof ViewCallback) {
            ((ViewCallback) getBaseActivity()).showChat(item);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final ChatListItem item = chatList.get(position);
        if (item.chatType == 1) {
            ToastUtil.showToast(getBaseActivity(),"\u624b\u8868\u7528\u6237\u4e0d\u53ef\u88ab\u5220\u9664\u6216\u53d6\u6d88\u7f6e\u9876");
        } else {
            String topStr = item.topTime != 0? "\u53d6\u6d88\u7f6e\u9876\u804a\u5929": "\u7f6e\u9876\u804a\u5929";
            new ActionSheetDialog(getBaseActivity()).builder()
                    .setTitle("\u804a\u5929\u64cd\u4f5c")
                    .setCancelable(true)
                    .setCancelable(true)
                    .addSheetItem(topStr, ActionSheetDialog.SheetColor.Blue, new TopChatSwitchListener(this, item))
                    .addSheetItem("\u5220\u9664\u8be5\u804a\u5929", ActionSheetDialog.SheetColor.Blue, new ChatOptionCallback(this, item))
                    .show();
        }
        return true;
    }

    public interface ChatPushListener {
        public void onChatPush(ChatPush chatNotice);
    }

    class PullUnreadCallback extends EventCallback {
        final LastChatFragment fragment = LastChatFragment.this;

        private PullUnreadCallback() {
        }

        @Override
        public void onSuccess(int requestCode, AbstractResponse response) {
            Logger.info(this," PullUnreadCallback onSuccess");
            PullUnreadListResponse unreadListResponse = (PullUnreadListResponse) response;
            unreadListResponse.parseEverySelf();
            Logger.info(this," PullUnreadCallback size is "+unreadListResponse.unreadChatList.size());
            ChatListMerger.dispatchPushes(unreadListResponse.unreadChatList, new UnreadPushListener(this, unreadListResponse));
        }

        @Override
        public void onFailed(int requestCode, int errorCode, AbstractResponse response) {

        }

    }

    private class ChatPushHandler extends PushHandlerAdapter {
        @Override
        public boolean onChatPushHandler(ChatPush pushItem) {
            boolean hasSave = super.onChatPushHandler(pushItem);
            if (!hasSave && !pushItem.isSaveLastChat) {
                LastChatDao.saveLastChatFromPush(pushItem, this);
                pushItem.isSaveLastChat = true;
            }
            return hasSave;
        }

        //收到聊天消息后，回调数据库操作回调
        @Override
        public void onLastChatCallback(ChatPush pushItem, boolean alertUser) {
            refreshChatList(false);

            if (!pushItem.isLocalSend) {
                // 非原路返回的APP，需要显示状态栏
                if (BaseActivity.inForeground) {
                    EApplication.getInstance().alert(alertUser && AppSettings.getInstance().isSoundOn(),
                            alertUser && AppSettings.getInstance().isVibratorOn());
                } else {
                    // 在后台才显示通知
                    NotificationHelper.getInstance().showChat(pushItem, alertUser);
                }
            }
        }

        @Override
        public boolean onGroupInfoPushHandler(GroupInfoPush pushItem) {
            super.onGroupInfoPushHandler(pushItem);

            refreshChatList(false);
            return false;
        }

        @Override
        public boolean onTopGroupPushHandler(TopGroupPush pushItem) {
            super.onTopGroupPushHandler(pushItem);
            refreshChatList(false);
            return false;
        }

        @Override
        public boolean onNameGroupPushHandler(NameGroupPush pushItem) {
            super.onNameGroupPushHandler(pushItem);

            refreshChatList(false);
            return false;
        }

        @Override
        public boolean onExitGroupPushHandler(ExitGroupPush pushItem) {
            super.onExitGroupPushHandler(pushItem);

            refreshChatList(false);
            return false;
        }

        @Override
        public void onGroupIconCallback(GroupInfoPush infoPush) {

            refreshChatList(false);
        }

        @Override
        public boolean onUserInfoPushHandler(UserInfoPush pushItem) {
            super.onUserInfoPushHandler(pushItem);

            refreshChatList(false);
            return false;
        }
        
        @Override
        public boolean onUserRemarkPushHandler(UserRemarkPush pushItem) {
            super.onUserRemarkPushHandler(pushItem);

            refreshChatList(false);
            return false;
        }
        
        @Override
        public boolean onDeleteFriendPushHandler(DeleteFriendPush pushItem) {
            super.onDeleteFriendPushHandler(pushItem);

            refreshChatList(false);
            return false;
        }
        
        @Override
        public boolean onCreateGroupPushHandler(CreateGroupPush pushItem) {
            super.onCreateGroupPushHandler(pushItem);

            refreshChatList(false);
            return false;
        }

        @Override
        public boolean onConnectedPushHandler(ConnectedPush pushItem) {
            super.onConnectedPushHandler(pushItem);

            updateNetTip();
            pullUnreadChats();
            return false;
        }

        @Override
        public boolean onDisConnectPushHandler(DisConnectPush pushItem) {
            super.onDisConnectPushHandler(pushItem);

            updateNetTip();
            return false;
        }

        @Override
        public boolean onConnectingPushHandler(ConnectingPush pushItem) {
            super.onConnectingPushHandler(pushItem);

            updateNetTip();
            return false;
        }
        
        /**
         * 家庭通知的处理
         */
        @Override
        public boolean onFamilyNotifyPushHandler(FamilyNotifyPush pushItem) {
            super.onFamilyNotifyPushHandler(pushItem);
            refreshChatList(true);
            return false;
        }

    }

    private class LastChatComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareChats((ChatListItem) lhs,(ChatListItem) rhs);
        }

        /**
         * 排序逻辑： chatType为1的聊天在最前段，其次是置顶的聊天消息，最后是未置顶的聊天消息，每个都是按时间从大到小排列
         */
        public int compareChats(ChatListItem lhs, ChatListItem rhs) {
            int ret = -1;
            if (lhs.chatType == 1 && rhs.chatType == 1) {
                // chatType为1的聊天总排在前面
                ret = Long.compare(rhs.lastTime, lhs.lastTime);
            } else if (lhs.chatType == 1) {
                ret = -1;
            } else if (rhs.chatType == 1) {
                ret = 1;
            } else if (lhs.topTime != 0 && rhs.topTime != 0) {
                // 根据顶部消息的时间排序，最新时间在最前面
                ret = Long.compare(rhs.lastTime, lhs.lastTime);
            } else if (lhs.topTime == 0) {
                ret = rhs.topTime != 0 ? 1 : Long.compare(rhs.lastTime, lhs.lastTime);
            }
            // lhs置顶在rhs前面， 逻辑放在if里面
            return ret;
        }
    }

}
