/*
 * Shared constants as static finals, grouped in nested classes: general settings, storage
 * directories, extra and broadcast keys with request codes, database table and column names, and
 * small integer sets. Only StoragePaths computes anything. Its directory strings are built when
 * the class is first used, starting from the device's external storage path, each from the one
 * before. Several names in different groups hold the same string or number, and at runtime only
 * the value matters, so two such names are interchangeable.
 */
package com.lornelio.ehome.app;

import android.os.Environment;

public class AppConstants {
    /**
     * DbConstants.appName holds the same "ehome" string; changing one does not change the other.
     */
    public static final String appName = "ehome";
    /**
     * The three delays step up by one unit each: medium is twice short, and long is three times
     * short.
     */
    public static final int delayShort = 1000;
    public static final int delayMedium = 2000;
    public static final int delayLong = 3000;
    public static final int maxRetries = 3;
    /**
     * defaultPage is 1, so a first page is numbered 1 rather than 0; pageSize is 32.
     */
    public static final int defaultPage = 1;
    public static final int pageSize = 32;
    public static final String baseUrl = "http://www.homeservice.example/";
    public static final String localRootPath = "mnt/sdcard/ehome/";
    public static final String prefsName = "YJL_EHOME";
    public static final boolean debugEnabled = false;
    public static final String newApkName = "ehome_new.apk";

    /**
     * Fixed numbers, not read from the device's display.
     */
    public static class ScreenSize {
        public static final int screenWidth = 720;
        public static final int screenHeight = 888;
    }

    /**
     * Every field here ends with "/" because each passes through normalizePath with addSlash true.
     * That lets the next level be appended by plain concatenation.
     */
    public static class StoragePaths {
        /**
         * Evaluated once, when StoragePaths is first touched. A storage path of
         * /storage/emulated/0 becomes /storage/emulated/0/.
         */
        public static final String externalRoot = normalizePath(Environment.getExternalStorageDirectory().getAbsolutePath(), true);
        /**
         * Each level is built from the field declared above it, and Java runs static initializers
         * top to bottom, so these declarations must keep this order. Continuing the example, this
         * gives .../0/ehome/, then .../ehome/data/, then .../data/cache/.
         */
        public static final String ehomeDir = normalizePath(externalRoot + "ehome", true);
        public static final String dataDir = normalizePath(ehomeDir + "data", true);
        public static final String cacheDir = normalizePath(dataDir + "cache", true);

        /**
         * The four media folders are siblings under cacheDir. For example, cacheDir + "image"
         * gives .../data/cache/image/.
         */
        public static final String downloadDir = normalizePath(cacheDir + "download", true);
        public static final String audioDir = normalizePath(cacheDir + "audio", true);
        public static final String videoDir = normalizePath(cacheDir + "video", true);
        public static final String imageDir = normalizePath(cacheDir + "image", true);

        /**
         * With addSlash true, adds one trailing "/" only if missing: "a" becomes "a/", and "a/" is
         * unchanged. With false, strips exactly one trailing "/": "a//" becomes "a/". An empty
         * path becomes "/" when adding and stays empty when stripping. A null path throws
         * NullPointerException.
         */
        public static final String normalizePath(String path, boolean addSlash) {
            if (addSlash && !path.endsWith("/")) {
                path = path + "/";
            } else if (!addSlash && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }

            return path;
        }
    }

    /**
     * String keys for extras and broadcasts, plus integer codes. Strings only match between sender
     * and receiver by value, so a changed value breaks both sides at once.
     */
    public static class BroadcastKeys {
        public static final String sendTime = "sendTime";
        public static final String isMember = "isMember";
        public static final String isStranger = "isStranger";
        public static final String title = "title";
        public static final String type = "type";
        public static final String content = "content";
        public static final String btnText = "btnText";
        public static final String tipText = "tipText";
        public static final String request = "request";
        public static final String keyRepeatType = "key_repeat_type";
        public static final String sendUid = "sendUid";
        public static final String editGroup = "edit_group";
        public static final String phoneContactsType = "phone_contacts_type";
        public static final String chatIsAlive = "chatIsAive";
        public static final String applyAgreeIsAlive = "applyAgreeIsAlive";
        public static final String downloadUrl = "dwonload_url";
        public static final String groupId = "group_id";
        public static final String groupInfo = "group_info";
        public static final String deviceId = "deviceId";
        public static final String phone = "phone";
        public static final String simStatus = "simStatus";
        public static final String captureType = "captureType";
        public static final String healthType = "healthType";
        public static final String rateInfo = "rate_info";
        public static final String deviceType = "deviceType";
        /**
         * Unlike the short key names around it, this value is namespaced under the app's package,
         * in the form of an Intent action.
         */
        public static final String receiveMessageAction = "com.lornelio.ehome.receive_message";
        public static final String responseInfo = "response_info";
        public static final String infoKey = "info";
        public static final int requestTypeOne = 1;
        public static final int requestTypeTwo = 2;
        /**
         * The codes sit just above codeBase (10000) but are not contiguous: 10001, then 10007 and
         * 10008, 10011 to 10014, and 10017 to 10023.
         */
        public static final int codeBase = 10000;
        public static final int codeInfo = 10001;
        public static final int codeEdit = 10007;
        public static final int codeSend = 10008;
        public static final int codeCapture = 10011;
        public static final int codeHealth = 10012;
        public static final int codeDevice = 10013;
        public static final int codeGroup = 10014;
        public static final int codeRemove = 10017;
        /**
         * Same value as codeRemove, so a comparison against either name matches the other. A
         * switch cannot list both as case labels, since duplicate labels do not compile.
         */
        public static final int codeRemoveAlias = 10017;
        public static final int codeMessage = 10018;
        public static final int codeNotify = 10019;
        public static final int codeAlert = 10020;
        public static final int codeSign = 10021;
        public static final int codeRate = 10022;
        public static final int codeRecord = 10023;
    }

    public static class MessageKeys {
        public static final String msgData = "msg_data";
        public static final String msgCallback = "msg_callback";
    }

    /**
     * PageType, Kind, Level and Mode are plain integer sets with no meaning attached here. Kind
     * starts at 0, while the others start at 1, so their values overlap.
     */
    public static class PageType {
        public static final int typeOne = 1;
        public static final int typeTwo = 2;
        public static final int typeThree = 3;
        public static final int typeFour = 4;
        public static final int typeFive = 5;
        public static final int typeSix = 6;
    }

    public static class Kind {
        public static final int zero = 0;
        public static final int one = 1;
        public static final int two = 2;
        public static final int three = 3;
    }

    public static class Level {
        public static final int first = 1;
        public static final int second = 2;
        public static final int third = 3;
    }

    public static class Mode {
        public static final int first = 1;
        public static final int second = 2;
        public static final int third = 3;
    }

    /**
     * durationLong and durationInt hold the same 400000, once as long and once as int, and the Alt
     * pair repeats it. The int form fits, since int reaches about 2.1 billion.
     */
    public static class Durations {
        public static final long durationLong = 400000;
        public static final int durationInt = 400000;
        public static final long durationLongAlt = 400000;
        public static final int durationIntAlt = 400000;
        /**
         * refreshSeconds is twice pollSeconds, and expireSeconds is three times pollSeconds.
         */
        public static final int refreshSeconds = 120;
        public static final int pollSeconds = 60;
        public static final int expireSeconds = 180;
    }

    /**
     * Table and column names as stored strings. Some constants share a value: idKey/idColumn "id",
     * nameColumn/contactName "name", lastTime/lastTimeColumn "lasttime",
     * contentColumn/contentTextColumn "content", isRead/isReadRemind "isreaded", phone/phoneColumn
     * "phone". Editing one of a pair leaves the other unchanged.
     */
    public static class DbConstants {
        public static final String idKey = "id";
        public static final String loginUser = "loginuser";
        /**
         * Same string as BroadcastKeys.sendUid, though the two live in different groups.
         */
        public static final String senderUid = "sendUid";
        public static final String nickname = "nick";
        public static final String remark = "remark";
        public static final String token = "token";
        public static final String phone = "phone";
        public static final String icon = "icon";
        public static final String sex = "sex";
        public static final String signature = "signature";
        public static final String userType = "utype";
        public static final String familyCode = "familycode";
        public static final String hasDetail = "hasdetail";
        public static final String friendTale = "friendtale";
        public static final String familyTable = "familytable";
        public static final String age = "age";
        public static final String height = "height";
        public static final String weight = "weight";
        public static final String knownUserTable = "knownuser";
        public static final String operatorId = "oprid";
        public static final String userDetailTable = "userdetail";
        public static final String groupTable = "grouptable";
        public static final String groupName = "groupname";
        public static final String groupIdKey = "groupid";
        public static final String groupIcon = "groupicon";
        public static final String isSave = "issave";
        public static final String isTop = "istop";
        public static final String isNotify = "isnotify";
        public static final String count = "count";
        public static final String groupIconKey = "group_icon_key";
        public static final String groupIconPath = "group_icon_path";
        public static final String lastChat = "lastchat";
        public static final String nameColumn = "name";
        public static final String chatId = "chatid";
        public static final String lastTime = "lasttime";
        public static final String contentColumn = "content";
        public static final String contentType = "contenttype";
        public static final String chatType = "chattype";
        public static final String topTime = "toptime";
        public static final String needTip = "needtip";
        public static final String myContactsTable = "my_contacts";
        public static final String idColumn = "id";
        /**
         * "_id" is the row-id column name that Android's CursorAdapter requires in its cursor.
         */
        public static final String rowId = "_id";
        public static final String version = "version";
        public static final String contactName = "name";
        public static final String phoneColumn = "phone";
        public static final String chatRecordTable = "chatRecord";
        public static final String lastTimeColumn = "lasttime";
        public static final String contentTextColumn = "content";
        public static final String isRead = "isreaded";
        public static final String appName = "ehome";
        public static final int typeSingle = 1;
        public static final String friendName = "friend_name";
        public static final String friendIcon = "friend_icon";
        public static final String myUid = "my_uid";
        public static final String targetUid = "target_uid";
        public static final String requestState = "reqState";
        public static final String length = "length";
        public static final String messageTable = "message_table";
        public static final String messageType = "message_type";
        public static final String messageContent = "message_content";
        public static final String messageTime = "message_time";
        public static final String readList = "readlist";
        public static final String mainGroup = "main";
        public static final String secondGroup = "second";
        public static final String threeGroup = "three";
        public static final String remindTable = "remindlist_table";
        public static final String remindId = "remind_id";
        public static final String remindTitle = "remind_title";
        public static final String contentTypeColumn = "content_type";
        public static final String isReadRemind = "isreaded";
        public static final String remindUserType = "remind_usertype";
        public static final String deliverDeadTime = "deliver_dead_time";
        public static final String createTime = "creat_time";
        public static final String remindType = "remind_type";
        public static final String remindSendStatus = "remind_sendStatus";
        public static final String remindContent = "remind_content";
        public static final String remindTime = "remind_time";
        public static final String sendStatus = "sendstatus";
        public static final String familyName = "familyName";
        /**
         * These three are separate from SyncState's stateOne to stateFour. Inside DbConstants the
         * bare name stateOne resolves to this field, not the nested one.
         */
        public static final int stateOne = 1;
        public static final int stateTwo = 2;
        public static final int stateThree = 3;
        public static final String sendType = "sendtype";
        public static final String messageId = "messageId";
        public static final String preMessageId = "preMessageId";
        public static final String chatRecordUnread = "chat_record_un_read";
        public static final String familyRelationTable = "manage_family_relation";
        public static final String relationId = "relation_id";
        public static final String relation = "relation";
        public static final String type = "type";
        public static final String state = "state";
        public static final String customerUserId = "customerUserId";
        public static final String customerUserName = "customerUserName";
        public static final String customerAvatar = "customerAvantar";
        public static final String familyId = "familyID";
        public static final String occurDate = "occuDate";
        public static final String invitedContactsTable = "invited_contacts";
        public static final String invitedId = "invited_id";
        public static final String mobileNumber = "mobileNumber";
        public static final String resultOfInvite = "resultOfInvite";
        public static final String inviteDate = "inviteDate";
        public static final String friendship = "friendship";
        public static final String friendId = "friend_id";
        public static final String remindRepeatType = "remind_repeat_type";
        public static final String remindDeliverUsername = "remind_deliver_username";
        public static final String remindContentDuration = "remind_content_duration";
        public static final String remindHeadImg = "remind_headimg";
        public static final String remindRemarkName = "remind_remark_name";
        public static final String remindDeliverUserId = "remind_deliver_userid";
        public static final String healthListTable = "health_list_table";
        public static final String healthUid = "health_uid";
        public static final String healthIcon = "health_icon";
        public static final String healthName = "health_name";
        public static final String healthDeviceId = "health_deviceid";
        public static final String localListTable = "local_list_table";
        public static final String localOwnerUid = "local_owner_uid";
        public static final String localOwnerNickName = "local_owner_nickName";
        public static final String localOwnerHeadImgUrl = "loca_owner_headimgurl";
        public static final String localBattery = "local_battery";
        public static final String localBatteryTime = "local_batteryTime";
        public static final String localDeviceId = "local_deviceid";
        public static final String deviceListTable = "device_list_table";
        public static final String deviceUid = "device_uid";
        public static final String deviceNickName = "device_nickName";
        public static final String deviceIdColumn = "device_deviceid";
        public static final String deviceHeadImgUrl = "device_headimgurl";
        public static final String deviceBattery = "device_battery";
        public static final String deviceBatteryTime = "device_batteryTime";

        /**
         * Nested integer sets, each numbered from 1 except ChatKind, which starts at 0. Values
         * repeat across sets, so an int alone does not tell which set it came from.
         */
        public static class InviteState {
            public static final int inviteOne = 1;
            public static final int inviteTwo = 2;
            public static final int inviteThree = 3;
        }

        public static class ChatKind {
            public static final int kindZero = 0;
            public static final int kindOne = 1;
            public static final int kindTwo = 2;
            public static final int kindThree = 3;
        }

        public static class RemindLevel {
            public static final int levelOne = 1;
            public static final int levelTwo = 2;
            public static final int levelThree = 3;
            public static final int levelFour = 4;
        }

        public static class SyncState {
            public static final int stateOne = 1;
            public static final int stateTwo = 2;
            public static final int stateThree = 3;
            public static final int stateFour = 4;
        }

        public static class ContactRole {
            public static final int roleOne = 1;
            public static final int roleTwo = 2;
        }

        public static class ShowMode {
            public static final int modeOne = 1;
            public static final int modeTwo = 2;
        }
    }
}
