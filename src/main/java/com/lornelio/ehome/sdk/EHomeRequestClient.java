package com.lornelio.ehome.sdk;

import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.ServerConfig;
import com.lornelio.ehome.sdk.protocol.push.AbstractPush;
import com.lornelio.ehome.sdk.protocol.push.LoginSuccessPush;
import com.lornelio.ehome.sdk.protocol.request.AbstractFileRequest;
import com.lornelio.ehome.sdk.protocol.request.AbstractRequest;
import com.lornelio.ehome.sdk.protocol.request.BindWatchRequest;
import com.lornelio.ehome.sdk.protocol.request.ChatListUnreadRequest;
import com.lornelio.ehome.sdk.protocol.request.ChatRecordsRequest;
import com.lornelio.ehome.sdk.protocol.request.ChatUnreadRequest;
import com.lornelio.ehome.sdk.protocol.request.CheckCodeRequest;
import com.lornelio.ehome.sdk.protocol.request.CheckStatusRequest;
import com.lornelio.ehome.sdk.protocol.request.CreateGroupRequest;
import com.lornelio.ehome.sdk.protocol.request.CreateRemindFileRequest;
import com.lornelio.ehome.sdk.protocol.request.CreateRemindTextRequest;
import com.lornelio.ehome.sdk.protocol.request.DeviceStatusRequest;
import com.lornelio.ehome.sdk.protocol.request.EmptyRequest;
import com.lornelio.ehome.sdk.protocol.request.FriendListRequest;
import com.lornelio.ehome.sdk.protocol.request.GetFamilyRequest;
import com.lornelio.ehome.sdk.protocol.request.GetHealthySetRequest;
import com.lornelio.ehome.sdk.protocol.request.GetUserBaseInfoRequest;
import com.lornelio.ehome.sdk.protocol.request.GroupDetailRequest;
import com.lornelio.ehome.sdk.protocol.request.GroupListRequest;
import com.lornelio.ehome.sdk.protocol.request.GroupParamsRequest;
import com.lornelio.ehome.sdk.protocol.request.HealthyProfileRequest;
import com.lornelio.ehome.sdk.protocol.request.ListenRequest;
import com.lornelio.ehome.sdk.protocol.request.LoginRequest;
import com.lornelio.ehome.sdk.protocol.request.ManageFamilyRelationRequest;
import com.lornelio.ehome.sdk.protocol.request.ManageFriendRequest;
import com.lornelio.ehome.sdk.protocol.request.MapFenceRequest;
import com.lornelio.ehome.sdk.protocol.request.MemberListRequest;
import com.lornelio.ehome.sdk.protocol.request.MessageStatusRequest;
import com.lornelio.ehome.sdk.protocol.request.MonitorRateDataRequest;
import com.lornelio.ehome.sdk.protocol.request.MonitorRideDataRequest;
import com.lornelio.ehome.sdk.protocol.request.MonitorSleepDataRequest;
import com.lornelio.ehome.sdk.protocol.request.MonitorStepDataRequest;
import com.lornelio.ehome.sdk.protocol.request.QuitFamilyRequest;
import com.lornelio.ehome.sdk.protocol.request.RemindDeleteRequest;
import com.lornelio.ehome.sdk.protocol.request.RemindDetailRequest;
import com.lornelio.ehome.sdk.protocol.request.RemindListRequest;
import com.lornelio.ehome.sdk.protocol.request.SaveFamilyInfoRequest;
import com.lornelio.ehome.sdk.protocol.request.SaveUserBaseInfoRequest;
import com.lornelio.ehome.sdk.protocol.request.SendAudioRequest;
import com.lornelio.ehome.sdk.protocol.request.SendImgRequest;
import com.lornelio.ehome.sdk.protocol.request.SendTextRequest;
import com.lornelio.ehome.sdk.protocol.request.SetHealthySetRequest;
import com.lornelio.ehome.sdk.protocol.request.SetMapFenceRequest;
import com.lornelio.ehome.sdk.protocol.request.UpdateRemarkRequest;
import com.lornelio.ehome.sdk.protocol.request.UpdateWatchRequest;
import com.lornelio.ehome.sdk.protocol.request.UserInfoFileRequest;
import com.lornelio.ehome.sdk.protocol.request.UserLocationRequest;
import com.lornelio.ehome.sdk.protocol.request.WatchDetailRequest;
import com.lornelio.ehome.sdk.protocol.request.WatchParamsRequest;

import java.io.File;

/**
 * 请求客户端：每个方法组装一个请求，交给EApplication绑定的ConnectionManager发送，
 * 结果回到callback。
 */
public class EHomeRequestClient {

    /**
     * 初始化请求头（文件请求再初始化资源），通知callback，然后交给绑定的ConnectionManager发送。
     * 服务未绑定时不发送。
     */
    private void send(AbstractRequest request, EventCallback callback) {
        request.doInitHead();
        if (request instanceof AbstractFileRequest) {
            ((AbstractFileRequest) request).doInitResource();
        }
        if (callback != null) {
            callback.onPrepareEvent(request);
        }
        ConnectionManager service = EApplication.getInstance().getService();
        if (service != null) {
            service.send(request, callback);
        }
    }

    // 连接 #####################################################################################

    public boolean isConnected() {
        ConnectionManager service = EApplication.getInstance().getService();
        return service != null && service.isConnected();
    }

    /**
     * 长连接正在建立中
     */
    public boolean isConnecting() {
        ConnectionManager service = EApplication.getInstance().getService();
        return service != null && service.isConnecting();
    }

    /**
     * 既未连接也不在连接中时，重新建立连接
     */
    public void connect() {
        ConnectionManager service = EApplication.getInstance().getService();
        if (service != null) {
            service.connect();
        }
    }

    /**
     * 断开当前连接并重连
     */
    public void reconnect() {
        ConnectionManager service = EApplication.getInstance().getService();
        if (service != null) {
            service.scheduleReconnect();
        }
    }

    /**
     * 同步各列表：与登录成功相同的本地通知，各列表每次连接只同步一次
     */
    public void syncData() {
        NoticePushHandler.dispatch(new AbstractPush(ServerConfig.MessageKind.notice,
                ServerConfig.PushType.on_login_success, new LoginSuccessPush()));
    }

    // 11 登录 ##################################################################################

    public void login(String phone, String checkCode, int isReLogin, EventCallback callback) {
        send(new LoginRequest(phone, checkCode, isReLogin), callback);
    }

    public void requestCheckCode(String phone, EventCallback callback) {
        send(new CheckCodeRequest(phone), callback);
    }

    /**
     * 验证登录状态，不需要回调
     */
    public void refresh() {
        send(new CheckStatusRequest(), null);
    }

    // 12 聊天、好友、群组 #########################################################################

    public void getMemberList(String fid, int userType, EventCallback callback) {
        send(new MemberListRequest(fid, userType), callback);
    }

    public void sendText(String id, int chatType, String content, EventCallback callback) {
        send(new SendTextRequest(id, content, chatType), callback);
    }

    public void sendImage(String id, int chatType, File image, EventCallback callback) {
        send(new SendImgRequest(id, image, chatType), callback);
    }

    public void sendAudio(String id, int chatType, File audioFile, int time, EventCallback callback) {
        send(new SendAudioRequest(id, time, audioFile, chatType), callback);
    }

    public void getFriendList(int isIncludeMember, EventCallback callback) {
        send(new FriendListRequest(isIncludeMember), callback);
    }

    public void getGroupList(int tempFlag, EventCallback callback) {
        send(new GroupListRequest(tempFlag), callback);
    }

    public void operateFriend(String uid, String customerId, int oprType, int isPhoneNumber, EventCallback callback) {
        send(new ManageFriendRequest(uid, customerId, oprType, isPhoneNumber), callback);
    }

    public void updateGroupSetting(String gid, int index, String context, int oprType, EventCallback callback) {
        send(new GroupParamsRequest(gid, String.valueOf(index), context, oprType), callback);
    }

    public void getGroupDetail(String gid, EventCallback callback) {
        send(new GroupDetailRequest(gid), callback);
    }

    public void createGroup(String uids, EventCallback callback) {
        send(new CreateGroupRequest(uids), callback);
    }

    public void pullUnread(EventCallback callback) {
        send(new ChatListUnreadRequest(), callback);
    }

    /**
     * 群聊以gid区分（uid为"0"），单聊以uid区分（gid为"0"）
     */
    public void getChatRecords(String gid, int chatType, String uid, String messageId, int size, EventCallback callback) {
        send(new ChatRecordsRequest(uid, chatType, gid, messageId, size), callback);
    }

    /**
     * 标记聊天记录状态（如清空聊天记录）
     */
    public void leaveGroup(String uid, int chatType, String gid, String messageId, int markStatus, EventCallback callback) {
        send(new MessageStatusRequest(uid, chatType, gid, messageId, markStatus), callback);
    }

    public void getNewChatRecords(String gid, int chatType, String uid, String lastReadedMessageId, EventCallback callback) {
        send(new ChatUnreadRequest(uid, chatType, gid, lastReadedMessageId), callback);
    }

    // 13 定位 ##################################################################################

    public void getUserLocation(String uid, String wid, int type, int hour, EventCallback callback) {
        send(new UserLocationRequest(uid, wid, type, hour), callback);
    }

    public void getLocalList(EventCallback callback) {
        send(new EmptyRequest(ServerConfig.CommandType.LOCAL_LIST), callback);
    }

    public void listen(String uid, String did, String phone, EventCallback callback) {
        send(new ListenRequest(uid, did, phone), callback);
    }

    public void getMapFence(String uid, EventCallback callback) {
        send(new MapFenceRequest(uid), callback);
    }

    public void setMapFence(String uid, double x, double y, int radius, boolean status, String remark, EventCallback callback) {
        send(new SetMapFenceRequest(uid, x, y, radius, status, remark), callback);
    }

    // 14 提醒 ##################################################################################

    /**
     * 有文件时发送文件提醒，否则发送文本提醒（文本为空时不发送内容）
     */
    public void saveRemind(String uid, String remindId, String remindName, File file, int remindType, String deliverUserId,
                           long deliverTime, int remindRepeatType, long deliverDeadTime, String remindText, int durationTime,
                           EventCallback callback) {
        if (file != null) {
            send(new CreateRemindFileRequest(uid, remindId, remindName, file, remindType, deliverUserId,
                    deliverTime, remindRepeatType, deliverDeadTime, durationTime), callback);
        } else {
            send(new CreateRemindTextRequest(uid, remindId, remindName, remindText, remindType, deliverUserId,
                    deliverTime, remindRepeatType, deliverDeadTime), callback);
        }
    }

    public void requestRemindDetail(String uid, String rid, int type, EventCallback callback) {
        send(new RemindDetailRequest(uid, rid, type), callback);
    }

    public void getRemindList(String uid, EventCallback callback) {
        send(new RemindListRequest(uid), callback);
    }

    public void deleteRemind(String uid, String rid, int type, EventCallback callback) {
        send(new RemindDeleteRequest(uid, rid, type), callback);
    }

    // 15 手表、家庭 #############################################################################

    public void requestWatchDetail(String wid, String uid, EventCallback callback) {
        send(new WatchDetailRequest(wid, uid), callback);
    }

    public void sendRequest(String fid, String wid, int index, String context, int oprType, EventCallback callback) {
        send(new WatchParamsRequest(fid, wid, String.valueOf(index), oprType, context), callback);
    }

    public void createFamily(String fid, String fName, EventCallback callback) {
        send(new SaveFamilyInfoRequest(fid, fName, null), callback);
    }

    public void setWatchMember(String uid, int oprType, String deviceCode, String userIdExchange, String newUserName,
                               String phoneNumber, EventCallback callback) {
        send(new UpdateWatchRequest(uid, oprType, deviceCode, userIdExchange, newUserName, phoneNumber), callback);
    }

    public void bindWatch(String watchCode, String zuid, String nick, String phoneNumber, EventCallback callback) {
        send(new BindWatchRequest(watchCode, zuid, nick, phoneNumber), callback);
    }

    public void getFamily(String fid, EventCallback callback) {
        send(new GetFamilyRequest(fid), callback);
    }

    public void getDeviceStatus(String deviceCode, EventCallback callback) {
        send(new DeviceStatusRequest(deviceCode), callback);
    }

    public void getDeviceList(EventCallback callback) {
        send(new EmptyRequest(ServerConfig.CommandType.DEVICE_LIST), callback);
    }

    // 16 用户 ##################################################################################

    public void logout(EventCallback callback) {
        send(new EmptyRequest(ServerConfig.CommandType.LOGOUT), callback);
    }

    public void checkVersion(EventCallback callback) {
        send(new EmptyRequest(ServerConfig.CommandType.VERSION_INFO), callback);
    }

    public void quitFamily(String fid, EventCallback callback) {
        send(new QuitFamilyRequest(fid), callback);
    }

    public void getUserBaseInfo(String uid, EventCallback callback) {
        send(new GetUserBaseInfoRequest(uid), callback);
    }

    public void updateUserInfo(String uid, String nickName, String signature, int sex, EventCallback callback) {
        send(new SaveUserBaseInfoRequest(uid, nickName, sex, signature), callback);
    }

    public void uploadAvatar(String uid, File file, EventCallback callback) {
        send(new UserInfoFileRequest(uid, file), callback);
    }

    public void operateFamily(String familyId, String familyCode, String applyUserId, int manageType, int isPhoneNumber,
                              EventCallback callback) {
        send(new ManageFamilyRelationRequest(familyId, familyCode, applyUserId, manageType, isPhoneNumber), callback);
    }

    public void updateRemark(String uid, String remark, EventCallback callback) {
        send(new UpdateRemarkRequest(uid, remark), callback);
    }

    // 17 健康 ##################################################################################

    public void requestHealthProfile(String uid, String deviceId, EventCallback callback) {
        send(new HealthyProfileRequest(uid, deviceId), callback);
    }

    public void requestMonitorData(int dateType, long startDateTime, long endDateTime, int monitorDataType, String userId,
                                   EventCallback callback) {
        send(new MonitorStepDataRequest(dateType, startDateTime, endDateTime, monitorDataType, userId), callback);
    }

    public void queryDataPage(int currentPage, int perPageSize, int monitorDataType, String userId, int dataType,
                              String deviceId, long startTime, long endTime, EventCallback callback) {
        send(new MonitorRideDataRequest(currentPage, perPageSize, monitorDataType, userId, dataType, deviceId,
                startTime, endTime), callback);
    }

    public void getHealthyList(EventCallback callback) {
        send(new EmptyRequest(ServerConfig.CommandType.HEALTHY_LIST), callback);
    }

    public void saveHealthSet(String deviceId, String uid, int sex, int age, int height, float weight, int sitTime,
                              int remindSwitch, long stepCount, int stepCountSwitch, int heartSwitch, int climbSwitch,
                              String id, EventCallback callback) {
        send(new SetHealthySetRequest(uid, deviceId, sex, age, height, weight, sitTime, remindSwitch, stepCount,
                stepCountSwitch, heartSwitch, climbSwitch, id), callback);
    }

    public void loadHealthSet(String deviceId, String uid, EventCallback callback) {
        send(new GetHealthySetRequest(uid, deviceId), callback);
    }

    public void loadRateInfo(int currentPage, int perPageSize, int monitorDataType, String userId, EventCallback callback) {
        send(new MonitorRateDataRequest(currentPage, perPageSize, monitorDataType, userId), callback);
    }

    public void requestSleepData(int dateType, long startDateTime, long endDateTime, String userId, String deviceId,
                                 EventCallback callback) {
        send(new MonitorSleepDataRequest(dateType, startDateTime, endDateTime, userId, deviceId), callback);
    }

    // 公共数据 ##################################################################################

    public void requestPublicData(EventCallback callback) {
        send(new EmptyRequest(ServerConfig.CommandType.PUBLIC_DATAS), callback);
    }
}
