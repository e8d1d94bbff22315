/*
 * Holds the client's protocol constants and one piece of persisted state, the server host.
 * getServerIp reads the host from private SharedPreferences on every call and setServerIp
 * overwrites it. Each URL builder joins the current host with a fixed port and path, so a changed
 * host applies to the next URL built. The nested enums map numeric codes to constants through
 * linear-scan lookups that return null for unknown codes. The two converter classes translate
 * between booleans and 0/1 integers in opposite polarities, and the other nested classes only hold
 * fixed int and String values with no state or call order of their own.
 */
package com.lornelio.ehome.sdk.protocol;

import android.content.Context;
import android.content.SharedPreferences;

import com.lornelio.ehome.sdk.EApplication;

/**
 * 服务器配置信息
 */
public class ServerConfig {

	/** socket服务器端口号 */
	public static final int SOCKET_PORT = 6999;

	/** 资源服务器端口号 */
	public static final int RESOURCE_PORT = 6060;

	/** 二维码扫码地址 */
	public static final String QR_URL_PREFIX = "http://www.qr-portal.example/qr?";

	/**
	 * Equal to SignedState.VALUE_A (-1) and to none of the 0/1 values used by FlagState or the
	 * boolean converters, so a comparison against NO_VALUE can't match one of those flags by
	 * accident.
	 */
	public static final int NO_VALUE = -1;

	/**
	 * Fallback host that getServerIp returns only while the "ip" key has never been written. The
	 * field is not final, so reassigning it changes the fallback for every later getServerIp call
	 * but leaves an already stored host untouched.
	 */
	private static String DEFAULT_IP = "203.0.113.10";

	/** 获取服务器IP */
	public static String getServerIp() {
		// The preferences file "SERVER_IP" and the key "ip" must match setServerIp exactly, or a
		// saved host would never be read back. The lookup runs on every call instead of being
		// cached, which is what lets all URL builders below follow a host change at once.
		SharedPreferences sp = EApplication.getInstance().getSharedPreferences("SERVER_IP", Context.MODE_PRIVATE);
		// getString returns DEFAULT_IP only when the key is absent. Once setServerIp has stored a
		// value, that value wins from then on, across restarts, because it lives in private app
		// storage.
		return sp.getString("ip", DEFAULT_IP);
	}
	
	public static void setServerIp(String ip) {
		SharedPreferences sp = EApplication.getInstance().getSharedPreferences("SERVER_IP", Context.MODE_PRIVATE);
		// commit() writes synchronously and finishes before returning, so a getServerIp call right
		// after this line sees the new host. It blocks the calling thread on disk I/O, which is a
		// cost to keep in mind when it is called on the main thread.
		sp.edit().putString("ip", ip).commit();
	}

	public static String getHelpUrl() {
		// Port 6010 is written as a literal here and again in getProtocolUrl; no constant in this
		// class holds it, so moving that service to another port means editing both strings.
		return "http://" + getServerIp() + ":6010/manage/help/index"; // 帮助信息
	}

	public static String getProtocolUrl() {
		// Built the same way as getHelpUrl, so it changes host with setServerIp and differs from
		// getHelpUrl only in the final path segment.
		return "http://" + getServerIp() + ":6010/manage/help/protocol"; // 协议信息
	}

	public static String getResourceUrl() {
		// The port literal 6060 has the same value as RESOURCE_PORT but does not read it, so
		// changing RESOURCE_PORT alone leaves this URL unchanged. The trailing slash is required,
		// because getUploadUrl and getDownloadUrl append their segment directly.
		return "http://" + getServerIp() + ":6060/resource/";
	}

	public static String getUploadUrl() {
		return getResourceUrl() + "upload"; // 上传资源
	}

	public static String getDownloadUrl() {
		return getResourceUrl() + "download"; // 下载资源
	}

	/** 开启/关闭状态 */
	public static final class FlagState {
		/** 开启 */
		public static final int FLAG_ON = 1;
		/** 关闭 */
		public static final int FLAG_OFF = 0;
	}

	/** 聊天记录分类 */
	public static final class ChatKind {
		/**
		 * Three consecutive codes starting at 1, so no valid kind here equals 0.
		 */
		public static final int KIND_ONE = 1;
		public static final int KIND_TWO = 2;
		public static final int KIND_THREE = 3;
	}

	/** 额外信息类别 */
	public static final class ExtraKind {
		/**
		 * The class has just this one constant, with value 2.
		 */
		public static final int KIND_TWO_ONLY = 2;
	}

	/** 模式分类 */
	public static final class ViewMode {
		/**
		 * Numbered from 1 like ChatKind; the values overlap with ChatKind's, so an int alone
		 * doesn't tell which group it came from.
		 */
		public static final int MODE_ONE = 1;

		public static final int MODE_TWO = 2;

		public static final int MODE_THREE = 3;
	}

	/** 资料类别 */
	public static final class ProfileKind {
		/** 资料1 */
		public static final int PROFILE_ONE = 1;
		/** 资料2 */
		public static final int PROFILE_TWO = 2;
	}

	/** 单一模式分类 */
	public static class SingleMode {
		/**
		 * Has the same value as ViewMode.MODE_ONE, but the two are separate classes.
		 */
		public static final int MODE_ONE = 1;
	}

	/** 步数索引 */
	public static class StepIndex {
		/**
		 * Unlike most groups in this class, these indices start at 0 and run to 4, which makes
		 * them usable directly as array positions for five slots.
		 */
		public static final int VALUE_A = 0;
		public static final int VALUE_B = 1;
		public static final int VALUE_C = 2;
		public static final int VALUE_D = 3;
		public static final int VALUE_E = 4;
	}

	/** 媒体资源类别 */
	public static final class MediaType {
		public static final String TXT = "txt"; // 文字资源
		public static final String IMAGE = "image"; // 图片资源
		public static final String VIDEO = "video"; // 视频资源
		public static final String AUDIO = "audio"; // 音频资源
	}

	/**
	 * Holds the exact key strings; the Java field name does not always match its text. Some keys
	 * are snake_case (member_info, service_end_time), one is capitalised (MsgCode) and one is a
	 * single letter (x, y). Since key matching is case-sensitive and exact, always copy the
	 * literal and not the field name. Several fields carry identical text
	 * (preMessageId/preMessageIdAlt, page/pageAlt, currentPage/currentPageAlt,
	 * content/contentAlt), so either field of a pair yields the same key.
	 */
	public static class ParamKey {
		public final static String idKey = "id";
		public final static String healthyProfileList = "healthyProfileList";
		public final static String deliverDeadTime = "deliverDeadTime";
		public final static String remindRepeatType = "remindRepeatType";
		public final static String durationTime = "durationTime";
		public final static String currentHeartRate = "currentHeartRate ";
		public final static String preMessageId = "preMessageId";
		public final static String preMessageIdAlt = "preMessageId";
		public final static String noReadMessageCount = "noReadMessageCount";
		public final static String chatRoomName = "chatRoomName";
		public final static String persionId = "persionId";
		public final static String groupId = "groupId";
		public final static String groupName = "groupName";
		public final static String token = "token";
		public final static String nickName = "nickName";
		public final static String avantarUrl = "avantarURL";
		public final static String name = "name";
		public final static String remarkName = "remarkName";
		public final static String remark = "remark";
		public final static String userName = "userName";
		public final static String operateUserName = "operateUserName";
		public final static String headImgUrl = "headImgUrl";
		public final static String icon = "icon";
		public final static String operateIcon = "operateIcon";
		public final static String headImg = "headImg";
		public final static String headImage = "headImage";
		public final static String chatGroupUserIcons = "chatGroupUserIcons";
		public final static String userList = "userList";
		public final static String healthyUserList = "healthyUserList";
		public final static String familyUserList = "familyUserList";
		public final static String groupchatlist = "groupchatlist";
		public final static String phoneNumber = "phoneNumber";
		public final static String invitedUserList = "invitedUserList";
		public final static String deviceAddressList = "deviceAddressList";
		public final static String remindList = "remindList";
		public final static String remindId = "remindId";
		public final static String remind = "remind";
		public final static String remindName = "remindName";
		public final static String remindContent = "remindContent";
		public final static String remindTime = "remindTime";
		public final static String remindState = "remindState";
		public final static String remindType = "remindType";
		public final static String deliverUserId = "deliverUserId";
		public final static String deliverUserName = "deliverUserName";
		public final static String deliverTime = "deliverTime";
		public final static String sendUserId = "sendUserId";
		public final static String sendUserType = "sendUserType";
		public final static String contactsData = "contactsData";
		public final static String receiveUserId = "receiveUserId";
		public final static String receiveUserType = "receiveUserType";
		public final static String content = "content";
		public final static String voice = "voice";
		public final static String remindText = "remindText";
		public final static String video = "video";
		public final static String contentType = "contentType";
		public final static String contentTime = "contentTime";
		public final static String sendTime = "sendTime";
		public final static String messageId = "messageId";
		public final static String familyId = "familyId";
		public final static String files = "files";
		public final static String familyCode = "familyCode";
		public final static String familyName = "familyName";
		public final static String applyUserid = "applyUserid";
		public final static String invitePhoneNumber = "invitePhoneNumber";
		public final static String deviceId = "deviceId";
		public final static String deviceCode = "deviceCode";
		public final static String deviceUserName = "deviceUserName";
		public final static String watchId = "watchId";
		/**
		 * The text uses an underscore even though the field is camelCase; code building or reading
		 * a payload by hand must spell it "member_info".
		 */
		public final static String memberInfo = "member_info";
		public final static String watchCode = "watchCode";
		public final static String userBaseInfo = "userBaseInfo";
		public final static String manageType = "manageType";
		public final static String chatGroupId = "chatGroupId";
		public final static String chatRoomId = "chatRoomId";
		public final static String updateType = "updateType ";
		public final static String batteryInfo = "batteryInfo";
		public final static String tempFlag = "tempFlag";
		public final static String bandingDate = "bandingDate";
		public final static String page = "page";
		public final static String pageSize = "pageSize";
		public final static String perPageSize = "perPageSize";
		public final static String lastReadedMessageId = "lastReadedMessageId";
		public final static String userId = "userId";
		public final static String customerId = "customerId";
		public final static String ownerMobileNumber = "ownerMobileNumber";
		public final static String mobileNumber = "mobileNumber";
		public final static String healthyProfile = "healthyProfile";
		public final static String healthyUserConfig = "healthyUserConfig";
		public final static String operateUserId = "operateUserId";
		public final static String activeHealthInfo = "active_health_info";
		public final static String steps = "steps";
		public final static String ridingDistance = "ridingDistance";
		public final static String ridingCalorie = "ridingCalorie";
		public final static String climbingStep = "climbingStep";
		public final static String swimmingDistance = "swimmingDistance";
		public final static String walkStep = "walkStep";
		public final static String sleepTime = "sleepTime";
		public final static String runningStep = "runningStep";
		public final static String stepCount = "stepCount";
		public final static String stepCountSwitch = "stepCountSwitch";
		public final static String heartSwitch = "heartSwitch";
		public final static String rate = "rate";
		public final static String targetStep = "targetStep";
		public final static String currentStep = "currentStep";
		public final static String climbSwitch = "climbSwitch";
		public final static String calorie = "calorie";
		public final static String mileage = "mileage";
		public final static String battery = "battery";
		public final static String batteryTime = "batteryTime";
		public final static String serviceEndTime = "service_end_time";
		public final static String addressList = "address_list";
		public final static String brightness = "brightness";
		public final static String volume = "volume";
		public final static String shake = "shake";
		public final static String quietMode = "quiet_mode";
		public final static String heartRate = "heartRate";
		public final static String setHealthConfig = "setHealthConfig";
		public final static String recordSteps = "record_steps";
		public final static String firmWareUpdate = "firmWare_update";
		public final static String queryType = "queryType";
		public final static String recentHourType = "recentHourType";
		public final static String pageAlt = "page";
		public final static String resultList = "resultList";
		public final static String readStatus = "readStatus";
		public final static String sex = "sex";
		public final static String sitTime = "sitTime";
		public final static String remindSwitch = "remindSwitch";
		public final static String age = "age";
		public final static String status = "status";
		public final static String isAdd = "is_add";
		public final static String isRead = "is_read";
		public final static String weight = "weight";
		public final static String location = "location";
		public final static String totalMileage = "totalMileage";
		public final static String parameterIndex = "parameterIndex";
		public final static String userInfoList = "userInfoList";
		public final static String parameterContext = "parameterContext";
		public final static String versionNumber = "versionNumber";
		public final static String versionDescribe = "versionDescribe";
		public final static String updateFlag = "updateFlag";
		public final static String downloadUrl = "downloadUrl";
		public final static String logoUrl = "logoUrl";
		public final static String memberIds = "memberIds";
		public final static String isIncludeMember = "isIncludeMember";
		public final static String memberInfos = "memberInfos";
		public final static String chatRoomTop = "chatRoomTop";
		public final static String messageNotify = "messageNotify";
		public final static String saveAddressBook = "saveAddressBook";
		public final static String sendStatus = "sendStatus";
		public final static String memberDetails = "memberDetails";
		public final static String queryDate = "queryDate";
		/**
		 * The text "image" is the same as MediaType.IMAGE, so the two compare equal even though
		 * they sit in different groups.
		 */
		public final static String imageContentType = "image";
		/**
		 * Capitalised text, unlike nearly every other key here; a lowercase "msgCode" would not
		 * match it.
		 */
		public final static String msgCode = "MsgCode";
		public final static String msgContent = "MsgContent";
		public final static String signature = "signature";
		public final static String top = "top";
		public final static String tip = "tip";
		public final static String bindWatchStatus = "bindWatchStatus";
		public final static String isReLogin = "isReLogin";
		public final static String initiativeUserId = "initiativeUserId";
		public final static String height = "height";
		public final static String stepsGrade = "stepsGrade";
		public final static String heartRateGrade = "heartRateGrade";
		public final static String dateType = "dateType";
		public final static String startDateTime = "startDateTime";
		public final static String endDateTime = "endDateTime";
		public final static String currentPage = "currentPage";
		public final static String numberPerPage = "numberPerPage";
		public final static String monitorDataType = "monitorDataType";
		public final static String isExstSumry = "isExstSumry";
		public final static String currentPageAlt = "currentPage";
		public final static String healthyMonitorData = "healthyMonitorData";
		public final static String unitDatas = "unitDatas";
		public final static String sleep = "sleep";
		public final static String contentAlt = "content";
		public final static String monitorDateTime = "monitorDateTime";
		public final static String startTime = "startTime";
		public final static String endTime = "endTime";
		public final static String totalTime = "totalTime";
		public final static String deepSleepTime = "deepSleepTime";
		public final static String wakeSleepTime = "wakeSleepTime";
		public final static String timeSpan = "timeSpan";
		public final static String timeSpanWake = "timeSpanWake";
		public final static String timeSpanDeep = "timeSpanDeep";
		public final static String summary = "summary";
		public final static String totalSteps = "totalSteps";
		public final static String totalCalorie = "totalCalorie";
		public final static String messageType = "messageType";
		public final static String weChat = "weChat";
		public final static String initiativeName = "initiativeName";
		public final static String initiativeUserIcon = "initiativeUserIcon";
		public final static String passiveUserId = "passiveUserId";
		public final static String passiveName = "passiveName";
		public final static String passiveUserIcon = "passiveUserIcon";
		public final static String oprUserId = "oprUserId";
		public final static String oprUserName = "oprUserName";
		public final static String oprUserIcon = "oprUserIcon";
		public final static String oprTime = "oprTime";
		public final static String noticeType = "noticeType";
		public final static String isOffline = "isOffline";
		public final static String notyId = "notyId";
		public final static String notyType = "notyType";
		public final static String messageNoCountList = "messageNoCountList";
		public final static String messageList = "messageList";
		public final static String messageLastId = "messageLastId";
		public final static String noReadMessageSize = "noReadMessageSize";
		public final static String deviceType = "deviceType";
		public final static String isSos = "isSos";	
		public final static String deviceList = "deviceList";	
		/**
		 * The keys are the single letters "x" and "y", so a search for "coordinate" in payload
		 * text won't find them.
		 */
		public final static String coordinateX = "x";	
		public final static String coordinateY = "y";	
		public final static String radius = "radius";	
		public final static String simStatus = "simStatus";	
		public final static String phoneNumberAlt = "phone_number";
		public final static String weiboName = "weiboName";	
		public final static String weiboUrl = "weiboUrl";
		public final static String verifyCode = "verifyCode";	
		public final static String verifyCodeLength = "verifyCodeLength";
		public final static String inviteNumber = "inviteNumber";
		public final static String type = "type";
		public final static String userType = "userType";
		public final static String chatType = "chatType";
		public final static String chatId = "chatId";
		public final static String oprType = "oprType";
		public final static String time = "time";
		public final static String phone = "phone";
		public final static String operatePhone = "operatePhone";	
		public final static String isPhoneNumber = "isPhoneNumber";	
		public final static String zombieUserId = "zombieUserId";
		public final static String newUserName = "newUserName";
		public final static String userIdExchange = "userIdExchange";
		public final static String contacts = "contacts";
		public final static String contactsMethod = "contactsMethod";
		public final static String relation = "relation";
	}

	/** 服务端返回的业务编码 */
	public static class ResultCode {
		/**
		 * Eighteen consecutive codes from 100001 to 100018. They share no value with ErrorCode's
		 * 200001 to 200007, so one int can be tested against both groups without ambiguity.
		 */
		public static final int RESULT_1 = 100001;
		public static final int RESULT_2 = 100002;
		public static final int RESULT_3 = 100003;
		public static final int RESULT_4 = 100004;
		public static final int RESULT_5 = 100005;
		public static final int RESULT_6 = 100006;
		public static final int RESULT_7 = 100007;
		public static final int RESULT_8 = 100008;
		public static final int RESULT_9 = 100009;
		public static final int RESULT_10 = 100010;
		public static final int RESULT_11 = 100011;
		public static final int RESULT_12 = 100012;
		public static final int RESULT_13 = 100013;
		public static final int RESULT_14 = 100014;
		public static final int RESULT_15 = 100015;
		public static final int RESULT_16 = 100016;
		public static final int RESULT_17 = 100017;
		public static final int RESULT_18 = 100018;
	}

	/** 远程服务器的错误编码 */
	public static final class ErrorCode {
		/**
		 * Seven consecutive codes from 200001 to 200007. Nothing in this class checks them, so any
		 * range test belongs to the caller.
		 */
		public static final int ERROR_1 = 200001;
		public static final int ERROR_2 = 200002;
		public static final int ERROR_3 = 200003;
		public static final int ERROR_4 = 200004;
		public static final int ERROR_5 = 200005;
		public static final int ERROR_6 = 200006;
		public static final int ERROR_7 = 200007;
	}
	
	/**
	 * 下行消息
	 *
	 */
	public enum MessageKind {
		/**
		 * Each index equals the constant's ordinal (0 to 5 in declaration order), but get matches
		 * on the stored index. Reordering the constants therefore changes ordinal() without
		 * changing which code maps to which constant.
		 */
		chat("服务器回消息", 0),

		notice("通知推送",1),
		
		remind("提醒到时推送",2),
		
		opr("操作类",3),
		
		set("设置类",4),
		
		warn("警告",5);

		/**
		 * Enum constructors are implicitly private; this one stores the display label and the
		 * numeric code that get searches.
		 */
		private MessageKind(String name,int index){
			this.name = name;
			this.index = index;
		}

		/**
		 * Only the constructor assigns these fields, so each constant's label and code stay fixed
		 * after class initialisation.
		 */
		private String name;
		private int index;

		/**
		 * Returns the human-readable label, for example "警告" for warn, not the identifier "warn"
		 * that the built-in name() gives.
		 */
		public String getName() {
			return name;
		}

		public int getIndex() {
			return index;
		}

		/**
		 * Scans values() in declaration order and returns the first constant whose index equals
		 * the argument. For example, get(3) yields opr and get(6) finds nothing. values() returns
		 * a fresh array copy on every call.
		 */
		public static MessageKind get(int index) {
			for (MessageKind messageKind : values()) {
				if (messageKind.getIndex() == index) {
					return messageKind;
				}
			}
			// Unknown codes give null rather than an exception, so callers must null-check before
			// switching on the result.
			return null;
		}

	}
	
	/**
	 * 协议使用的命令类型
	 */
	public enum CommandType {

		/** 登录 */
		LOGIN("登录", 11001),

		/** 获取验证码 */
		GET_VERIFY_CODE("获取验证码", 11002),

		/** 上传通讯录 */
		UPLOAD_ADDRESS("上传通讯录", 11003),
		
		/** 验证登陆状态 */
		CHECK_STATUS("验证登陆状态", 11004),



		/*12***** start ******/

		/** 获取成员列表 */
		MEMBER_LIST("获取成员列表", 12001),
		
		/** 发送消息 */
		SEND_CHAT("发送消息", 12003),
		
		/** 获取好友列表 */
		FRIEND_LIST("获取好友列表", 12004),

		/** 获取群聊列表 */
		GROUP_LIST("获取群聊列表", 12005),
		
		/** 好友管理 */
		FRIEND_MANAGER("好友管理", 12006),
		
		/** 群设置 */
		SET_GROUP("群设置", 12007), 
		
		/** 群信息详情 */
		GROUP_DETAIL("群信息详情", 12008),

		/** 创建群组 */
		CREATE_GROUP("创建群组", 12009),
		
		/** 拉取聊天未读数 **/
		CHAT_LIST_UNREAD("拉取聊天未读数",12010),
		
		/** 拉取聊天记录 **/
		GET_CHAT_RECORDS("拉取聊天记录",12011),

		/** 标记聊天记录状态 **/
		SET_CHAT_STATUS("标记聊天记录状态",12012),
		
		/** 拉取某个聊天的未读数 **/
		CHAT_SINGLE_UNREAD("拉取单个聊天未读数",12013),
		
		/*12***** end ******/




		/*13***** start ******/
		
		/** 定位轨迹 */
		WATCH_LOCATION("定位轨迹", 13001), 
		
		/** 定位成员列表 */
		LOCAL_LIST("定位成员列表", 13002), 
		
		/**  侦听**/
		REQUEST_LISTEN("发起监听",13003),

		/** 获取围栏设置 */
		GET_FENCE_SET("获取围栏设置", 13004),

		/** 围栏设置 */
		SET_FENCE("围栏设置", 13005),
		
		/*13***** end ******/




		/*14***** start ******/

		/** 添加提醒 */
		ADD_REMIND("添加提醒", 14001),

		/** 提醒详情 */
		REMIND_DETAIL("提醒详情", 14002), 
		
		/** 提醒列表 */
		REMIND_LIST("提醒列表", 14003), 

		/** 删除提醒 */
		DELETE_REMIND("删除提醒", 14004),
		
		/*14***** end ******/




		/*15***** start ******/
		/** 手表详情 **/
		WATCH_DETAIL("手表详情", 15001),
		/** 设置手表参数 */
		SET_WATCH("设置手表参数", 15002),
		/** 保存家庭信息 */
		SAVE_FAMILY_INFO("保存家庭信息", 15003),
		/** 获取手表绑定状态 **/
		DEVICE_STATUS("获取手表绑定状态", 15004),
		/** 更新手表拥有者 **/
		UPDATE_WATCH_OWNER("更新手表和使用者的关系", 15005),
		/** 设备扫描 **/
		SCAN_WATCH("扫表", 15006),
		/** 获取家庭信息 **/
		GET_FAMILY_INFO("获取家庭信息", 15007), 
		/** 设备列表 */
		DEVICE_LIST("设备列表", 15008),
		/*15***** end ******/




		/*16***** start ******/
		/** 登出 */
		LOGOUT("登出", 16001), 
		
		/** 版本信息 */
		VERSION_INFO("获取APP版本信息", 16002), 
		
		/** 退出家庭 */
		QUITE_FAMILY("退出家庭", 16003),
		
		/** 获取用户信息 */
		GET_USER_INFO("获取用户基本信息", 16004),
		
		/** 保存用户信息 */
		SAVE_USER_INFO("保存用户信息", 16005),
		
		/** 家庭，用户关系管理 */
		MANAGE_FAMILY_RELATION("家庭，用户关系管理", 16006),

		/** 获取某个手表的通讯录 **/
		WATCH_CONTACTS("获取某个手表的通讯录", 16008),

		/** 发送邀请 **/
		SEND_INVITED("发送邀请", 16009),
		
		/** 获取已邀请成员列表 */
		INVITED_LIST("获取已邀请成员列表", 16011),
		
		/** 更新备注 **/
		UPDATE_REMARK("更新备注", 16012),
		
		/** 获取问题列表 **/
		QALIST("帮助问题", 16013),
		
		/** 反馈意见 **/
		FEEDBACK("意见反馈", 106014),

		/*16***** end ******/

		


		/***17***** start ******/
		
		/** 健康档案*/
		HEALTHY_DETAIL("单人健康档案", 17001),
		
		/** 删除健康档案 */
		DELETE_HEALTHY("删除某个健康档案",17002),

		/** 监控数据 */
		MONITOR_DATA("监控数据", 17003), 
		
		/** 获取当日记步活动 */
		GET_STEP_AND_TARGET("获取当日记步活动", 17004),
		
		/** 设置当日记步活动 */
		SET_STEP_TARGET("设置当日记步活动", 17005), 
		
		/** 健康成员列表 */
		HEALTHY_LIST("健康成员列表", 17006),
		
		/**
		 * HEALTHY_SET through GET_SLEEP_INFO continue the 1700x numbering right after HEALTHY_LIST
		 * (17006) and end at 17010, so 17011 is the next unused code in this block.
		 */
		HEALTHY_SET("健康设置",17007),
		
		GET_HEALTHY_SET("获取健康设置",17008),
		
		GET_RATE_INFO("获取心率记录",17009),
		
		GET_SLEEP_INFO("获取睡眠记录",17010),


		/*17***** end ******/
		




		/*1* ***** start ******/
		
		/** 公共数据 */
		PUBLIC_DATAS("公共数据", 110001), 
		
		/** 客户端发送心跳 */
		HEART_BEAT("客户端发送心跳", 110002),


		/** 服务器推送 */
		SERVER_PUSH("服务器推送消息", 10005),
		/**
		 * This semicolon ends the constant list and must stay before the constructor and fields.
		 * SERVER_PUSH is the constant that isPushCommand tests for.
		 */
		;

		/*1* ***** end ******/


		CommandType(String name, int index) {
			// Like MessageKind, each constant keeps a display label and its numeric command code.
			// Lookups go through the code, never through the label.
			this.name = name;
			this.index = index;
		}

		// 普通变量
		private String name;
		/**
		 * Only the constructor assigns it; contains and get compare it with ==.
		 */
		private int index;

		// 普通方法
		public String getName() {
			// Gives the label, such as "登录" for LOGIN; name() would give "LOGIN".
			return name;
		}

		/**
		 * The exact int that get and contains search for, for example 12003 for SEND_CHAT.
		 */
		public int getIndex() {
			return index;
		}

		/**
		 * Same scan as get, but it reports only whether a match exists, so it is equivalent to
		 * get(index) != null. contains(12003) is true (SEND_CHAT), while contains(12002) is false
		 * because no constant holds 12002.
		 */
		public static boolean contains(int index) {
			boolean hasKey = false;
			for (CommandType type : CommandType.values()) {
				 if ((type.getIndex() == index)) {
					 hasKey = true;
					break;
				}
			}
			return hasKey;
		}
		
		 /**
		  * Linear scan that returns the first constant whose code matches, or null. For example,
		  * get(10005) returns SERVER_PUSH, which isPushCommand then accepts, and get(0) returns
		  * null.
		  */
		 public static CommandType get(int index) {
		        for (CommandType type : CommandType.values()) {
		            if ((type.getIndex() == index)) {
		                return type;
		            }
		        }
		        return null;
		    }
		 
		 /**
		  * Uses reference equality, which is correct for enum constants since each exists once. A
		  * null argument simply returns false, without an exception.
		  */
		 public static boolean isPushCommand(CommandType type){
			 return type==CommandType.SERVER_PUSH;
		 }
	}


	
	
	
	/**
	 * Pairs a display label with a numeric code. Every constant from update_watch through
	 * update_remind_read_state has a positive code, and every constant from on_connected through
	 * none has a negative one. Lookup is by code through get, exactly as in the other enums.
	 */
	public enum PushType{
		
		update_watch("更新手表拥有者",101002),   
		bind_fail("绑表失败",101003),
		bind_success("绑表成功",101004),
		watch_low_power("手机电量过低",101005),
		fence_notice("围栏推送",101006),
		
		family_manager("家庭操作",102001),
		family_accept("家庭同意",102002),
		family_info_change("家庭信息改变",102003),
		
		user_info("信息修改",103001),
		
		friend_manager("好友操作",104001),
		friend_agree("好友同意",104002),
		friend_add("系统添加好友",104003),
		
		group_info("群信息更改推送",107001),
		
		forced_logout("强制下线",108001),
		
		update_healthy("健康数据更新",109001),
		
		update_remind_read_state("提醒改变读取状态",109002),


		/**
		 * The four on_* codes are consecutive negatives from -1100001 to -1100003 and on down to
		 * -1100004, kept apart from the positive codes above.
		 */
		on_connected("建立连接成功",-1100001),
		on_disconnect("取消建立连接",-1100002),	
		on_connecting("建立连接中",-1100003),
		on_login_success("登陆成功",-1100004),

		/**
		 * Several negative codes are the exact negation of a positive one. local_exit_family
		 * (-102001) pairs with family_manager (102001), local_delete_friend (-104001) with
		 * friend_manager (104001), and local_create_group (-107001) with group_info (107001).
		 * Flipping the sign converts between the two.
		 */
		local_exit_family("退出家庭",-102001),
		local_delete_friend("删除好友",-104001),
		local_user_remark("本地备注推送",-104002),
		local_friend_add("本地上传通讯录以后的推送",-104003),

		local_create_group("创建群组本地推送",-107001),
		local_top_group("聊天置顶本地推送",-107002),
		local_name_group("本地修改群组名称",-107003),
		
		notify_group_list("需要修改群组列表",-107004),
		local_exit_group("本地退出群组",-107004),
		
		
		notify_friend_list("需要修改好友列表",-202001),
		
		notify_family_list("需要修改家人列表",-202002),
		
		notify_remind_list("需要修改提醒列表",-204002),
		
		notify_Health_list("需要修改健康列表",-207002),
		
		notify_local_watch_list("需要修改健康列表",-203001),
		


		/**
		 * This constant is not what get returns for an unknown code: get(12345) gives null, not
		 * none. Code that needs a non-null default has to map null to none itself.
		 */
		none("空",-1110001);


		/**
		 * Stores the label and the code; like the other enums, nothing changes them afterwards.
		 */
		PushType(String name,int index){
			this.name = name;
			this.index = index;
		}

		private String name;
		private int index;

		public String getName() {
			return name;
		}

		public int getIndex() {
			return index;
		}

		/**
		 * Returns the first constant in declaration order whose code equals the argument, or null.
		 * For example, get(108001) yields forced_logout and get(-1100004) yields on_login_success.
		 */
		public static PushType get(int index) {
			for (PushType pushType : values()) {
				if (pushType.getIndex() == index) {
					return pushType;
				}
			}
			return null;
		}


	}
	/** 转换的数值 */
	public static class SixValue {
		/** 值1 */
		public static final int VALUE_A = 1;
		/** 值2 */
		public static final int VALUE_B = 2;
		/** 值3 */
		public static final int VALUE_C = 3;
		/** 值4 */
		public static final int VALUE_D = 4;
		/** 值5 */
		public static final int VALUE_E = 5;
		/** 值6 */
		public static final int VALUE_F = 6;
	}


	/** 服务器端返回的数值为1或0 */
	public static class PairFlag {
		/** 值1 */
		public static final int VALUE_A = 0;
		/** 值2 */
		public static final int VALUE_B = 1;
	}

	/** 转换的数值 */
	public static class FourKind {
		/** 值1 */
		public static final int VALUE_A = 1;
		/** 值2 */
		public static final int VALUE_B = 2;
		/** 值3 */
		public static final int VALUE_C = 3;
		/** 值4 */
		public static final int VALUE_D = 4;
	}

	/** 四种状态的数值 */
	public static class FourState {
		/** 值1 */
		public static final int VALUE_A = 1;
		/** 值2 */
		public static final int VALUE_B = 2;
		/** 值3 */
		public static final int VALUE_C = 3;
		/** 值4 */
		public static final int VALUE_D = 4;
	}

	/** 转换的数值 */
	public static class TriKind {
		/** 值1 */
		public static final int VALUE_A = 1;
		/** 值2 */
		public static final int VALUE_B = 2;
		/** 值3 */
		public static final int VALUE_C = 3;
		/** 值4 */
		public static final int VALUE_D = 0;
	}

	/** 需要进行布尔和整形数之间转换的值 */
	public static class BoolIntConverter {
		/** 值1,对应boolean类型的true */
		public static final int VALUE_A = 1;
		/** 值2，对应boolean类型的false */
		public static final int VALUE_B = 0;

		/** 由整形转换为布尔类型的值 */
		public static boolean toBoolean(int arg) {
			// Every nonzero value maps to true, not only VALUE_A. toBoolean(1), toBoolean(2) and
			// toBoolean(-1) are all true, and only 0 is false.
			return arg != 0;
		}

		/** 由boolean类型转换为整形 */
		public static int toInt(boolean arg) {
			// Always produces 1 or 0, so toBoolean(toInt(b)) == b for both booleans. The reverse
			// trip is not exact: toInt(toBoolean(2)) is 1, not 2.
			return arg ? 1 : 0;
		}
	}

	/** 布尔和整形数之间转换的值(与BoolIntConverter的值相反) */
	public static class InvertedBoolIntConverter {
		/** 值1,对应boolean类型的true */
		public static final int VALUE_A = 0;
		/** 值2，对应boolean类型的false */
		public static final int VALUE_B = 1;

		/** 由整形转换为布尔类型的值 */
		public static boolean toBoolean(int arg) {
			// The inverse polarity: only 1 maps to false, and everything else is true.
			// toBoolean(0) is true, toBoolean(1) is false, and toBoolean(2) is also true.
			return arg != 1;
		}

		/** 由boolean类型转换为整形 */
		public static int toInt(boolean arg) {
			// true becomes 0 and false becomes 1, which mirrors BoolIntConverter. Mixing the two
			// classes on the same field flips the flag, because BoolIntConverter.toInt(true) is 1
			// while this returns 0.
			return arg ? 0 : 1;
		}
	}

	/** 两种值类型的数值 */
	public static class PairType {
		/** 值1 */
		public static final int VALUE_A = 1;
		/** 值2 */
		public static final int VALUE_B = 2;
	}
	/** 转换的数值 */
	public static class PairMode {
		/** 值1 */
		public static final int VALUE_A = 1;
		/** 值2 */
		public static final int VALUE_B = 2;
	}
	/** 八种类型的数值 */
	public static class EightKind {
		/** 值1 */
		public static final int VALUE_A = 1;
		/** 值2 */
		public static final int VALUE_B = 2;
		/** 值3 */
		public static final int VALUE_C = 3;
		/** 值4 */
		public static final int VALUE_D = 4;
		/** 值5 */
		public static final int VALUE_E = 5;
		/** 值6 */
		public static final int VALUE_F = 6;
		/** 值7 */
		public static final int VALUE_G = 7;
		/** 值8 */
		public static final int VALUE_H = 8;
	}
	/** 七种类型的数值 */
	public static class SevenKind {
		/** 值1 */
		public static final int VALUE_A = 1;
		/** 值2 */
		public static final int VALUE_B = 2;
		/** 值3 */
		public static final int VALUE_C = 3;
		/** 值4 */
		public static final int VALUE_D = 4;
		/** 值5 */
		public static final int VALUE_E = 5;
		/** 值6 */
		public static final int VALUE_F = 6;
		/** 值7 */
		public static final int VALUE_G = 7;
	}


	/** 以0和1作为状态的数值 */
	public static class ZeroOneState {
		/** 值1 */
		public static final int VALUE_A = 1;
		/** 值2 */
		public static final int VALUE_B = 0;
	}

	/** 五种类型的数值 */
	public static class FiveKind {
		/** 值1 */
		public static final int VALUE_A = 1;
		/** 值2 */
		public static final int VALUE_B = 2;
		/** 值3 */
		public static final int VALUE_C = 3;
		/** 值4 */
		public static final int VALUE_D = 4;
		/** 值5 */
		public static final int VALUE_E = 5;
	}

	/** 四种类型的数值 */
	public static class FourType {
		/** 值1 */
		public static final int VALUE_A = 1;
		/** 值2 */
		public static final int VALUE_B = 2;
		/** 值3 */
		public static final int VALUE_C = 3;
		/** 值4 */
		public static final int VALUE_D = 4;
	}

	/** 三种状态的数值 */
	public static class TripleState {
		/** 值1 */
		public static final int VALUE_A = 0;
		/** 值2 */
		public static final int VALUE_B = 1;
		/** 值3 */
		public static final int VALUE_C = 2;
	}

	/** 0和1两种取值 */
	public static class BinaryMode {
		/** 值1 */
		public static final int VALUE_A = 0;
		/** 值2 */
		public static final int VALUE_B = 1;
	}

	/** 五种状态的数值 */
	public static class FiveState {
		/** 值1 */
		public static final int VALUE_A = 0;
		/** 值2 */
		public static final int VALUE_B = 1;
		/** 值3 */
		public static final int VALUE_C = 2;
		/** 值4 */
		public static final int VALUE_D = 3;
		/** 值5 */
		public static final int VALUE_E = 4;
	}

	/** 四种取值，最后一个为9 */
	public static class FourValue {
		/** 值1 */
		public static final int VALUE_A = 1;
		/** 值2 */
		public static final int VALUE_B = 2;
		/** 值3 */
		public static final int VALUE_C = 3;
		/** 值4 */
		public static final int VALUE_D = 9;
	}

	/** 三种分类的数值*/
	public static class TripleKind {
		/** 值1 */
		public static final int VALUE_A = 1;
		/** 值2 */
		public static final int VALUE_B = 2;
		/** 值3 */
		public static final int VALUE_C = 3;
	}

	/** 0和1两种状态的数值 */
	public static class ZeroOneType {
		/** 值1 */
		public static final int VALUE_A = 1;
		/** 值2 */
		public static final int VALUE_B = 0;
	}

	/** 三种状态的数值 */
	public static class TripleType {
		/** 值1 */
		public static final int VALUE_A = 1;
		/** 值2 */
		public static final int VALUE_B = 2;
		/** 值3 */
		public static final int VALUE_C = 3;
	}

	/** 三种模式的数值 */
	public static class TripleMode {
		/** 值1 */
		public static final int VALUE_A = 1;
		/** 值2 */
		public static final int VALUE_B = 2;
		/** 值3 */
		public static final int VALUE_C = 3;
	}

	/** 四种类型的数值 */
	public static class FourMode {
		/** 值1 */
		public static final int VALUE_A = 1;
		/** 值2 */
		public static final int VALUE_B = 2;
		/** 值3 */
		public static final int VALUE_C = 3;
		/** 值4 */
		public static final int VALUE_D = 4;
	}

	/** 四种编号的数值 */
	public static class FourCode {
		/** 值1 */
		public static final int VALUE_A = 1;
		/** 值2 */
		public static final int VALUE_B = 2;
		/** 值3 */
		public static final int VALUE_C = 3;
		/** 值4 */
		public static final int VALUE_D = 4;
	}

	/** 三种等级的数值 */
	public static class Level {
		/** 低级 */
		public static final String LOW = "low";
		/** 中级 */
		public static final String MIDDLE = "middle";
		/** 高级 */
		public static final String HIGH = "high";
	}

	/** 两种状态的数值 */
	public static class PairState {
		/** 值1 */
		public static final int VALUE_A = 1;
		/** 值2 */
		public static final int VALUE_B = 2;
	}

	/** 双重状态的数值 */
	public static class ToggleState {
		/** 值1 */
		public static final int VALUE_A = 1;
		/** 值2 */
		public static final int VALUE_B = 0;
	}

	/** 分为两种类型的数值 */
	public static class PairKind {
		/** 值1 */
		public static final int VALUE_A = 1;
		/** 值2 */
		public static final int VALUE_B = 2;
	}

	/** 开关标志的数值 */
	public static class ToggleFlag {
		/** 值1 */
		public static final int VALUE_A = 1;
		/** 值2 */
		public static final int VALUE_B = 0;
	}

	/** 四种状态的数值 */
	public static class NetworkState {
		/** 值1 */
		public static final int VALUE_A = 0;
		/** 值2 */
		public static final int VALUE_B = 1;
		/** 值3 */
		public static final int VALUE_C = 2;
		/** 值4 */
		public static final int VALUE_D = 4;
	}




	/** 数值为负数、0或正数 */
	public static class SignedState {
		/** 值1 */
		public static final int VALUE_A = -1;
		/** 值2 */
		public static final int VALUE_B = 0;
		/** 值3 */
		public static final int VALUE_C = 1;
	}

	/** 等级枚举 */
	public static class LevelKind {
		/**
		 * Six consecutive values from 1; 0 is not among them.
		 */
		public static final int VALUE_A = 1;
		public static final int VALUE_B = 2;
		public static final int VALUE_C = 3;
		public static final int VALUE_D = 4;
		public static final int VALUE_E = 5;
		public static final int VALUE_F = 6;
	}

	/** 数据分隔符号 */
	public static class SeparatorConfig {
		/** 字段分隔符 */
		public static final String VALUE_A = "##_**";
		/**
		 * Numerically equal to the character count of VALUE_A ("##_**" is five characters), but
		 * nothing here derives one from the other, so editing VALUE_A leaves this at 5.
		 */
		public static final int VALUE_B = 5;
	}

	/** 数据返回码 */
	public static class ResponseCode {

		/**
		 * These upper codes are all distinct except VALUE_UPPER_X (0), which equals several of the
		 * lower constants below. Because the constants are compared as plain ints, equal values
		 * can't be told apart at runtime, and two of them can't both be case labels in one switch.
		 */
		public static final int VALUE_UPPER_A = 312;
		public static final int VALUE_UPPER_B = 313;
		public static final int VALUE_UPPER_C = 314;
		public static final int VALUE_UPPER_D = 315;
		public static final int VALUE_UPPER_E = 317;
		public static final int VALUE_UPPER_F = 401;
		public static final int VALUE_UPPER_G = 501;
		public static final int VALUE_UPPER_H = 601;
		public static final int VALUE_UPPER_I = 701;
		public static final int VALUE_UPPER_J = 702;
		public static final int VALUE_UPPER_K = 801;
		public static final int VALUE_UPPER_L = 802;
		public static final int VALUE_UPPER_M = 803;
		public static final int VALUE_UPPER_N = 804;
		public static final int VALUE_UPPER_O = 805;
		public static final int VALUE_UPPER_P = 806;
		public static final int VALUE_UPPER_Q = 807;
		public static final int VALUE_UPPER_R = 808;
		public static final int VALUE_UPPER_S = 901;
		public static final int VALUE_UPPER_T = 902;
		public static final int VALUE_UPPER_U = 903;
		public static final int VALUE_UPPER_V = 904;
		public static final int VALUE_UPPER_W = 905;
		public static final int VALUE_UPPER_X = 0;	
		/** 32个0 */
		public static final String VALUE_UPPER_Y = "00000000000000000000000000000000";
		
		/**
		 * Values repeat within this group. VALUE_A, VALUE_E, VALUE_G, VALUE_J and VALUE_Q are all
		 * 0, and VALUE_B, VALUE_F and VALUE_K are all 1. Any of these checks a returned int the
		 * same way as its equals, and a switch that lists two of them will not compile.
		 */
		public static final int VALUE_A = 0;
		public static final int VALUE_B = 1;
		public static final int VALUE_C = 2;
		public static final int VALUE_D = 3;
		public static final int VALUE_E = 0;
		public static final int VALUE_F = 1;
		public static final int VALUE_G = 0;
		public static final int VALUE_H = 997;
		public static final int VALUE_I = 998;
		public static final int VALUE_J = 0;
		public static final int VALUE_K = 1;
		public static final int VALUE_L = 3;
		public static final int VALUE_M = 4;
		public static final int VALUE_N = 5;
		public static final int VALUE_O = 10;
		public static final int VALUE_P = 13;
		public static final int VALUE_Q = 0;
		public static final int VALUE_R = 999;
		public static final int VALUE_S = 100;
		public static final int VALUE_T = 101;
		public static final int VALUE_U = 110;
		public static final int VALUE_V = 201;
		public static final int VALUE_W = 301;
		public static final int VALUE_X = 302;
		public static final int VALUE_Y = 310;
		public static final int VALUE_Z = 311;
	}

	/** 设备标识 */
	public static class DeviceFlags {
		/**
		 * VALUE_B and VALUE_D are both 1, so they are interchangeable in any == test and can't
		 * both appear as case labels in one switch. VALUE_A is 3 and VALUE_C is 16.
		 */
		public static final int VALUE_A = 3;
		public static final int VALUE_B = 1;
		public static final int VALUE_C = 16;
		public static final int VALUE_D = 1;
	}

	/** 排序顺序 */
	public static class SortOrder {
		/** 值1 */
		public static final int VALUE_A = 1;
		/** 值2 */
		public static final int VALUE_B = 2;
		/** 值3 */
		public static final int VALUE_C = 3;
	}

}
