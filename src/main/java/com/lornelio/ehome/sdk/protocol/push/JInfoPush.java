/*
 * Turns a JSON push object into flat fields, then converts them into one of four typed push
 * objects. parse copies each known key that is present, using getInt, getLong or getString, and
 * otherwise leaves the constructor defaults. Each to method creates a fresh push, stamps its
 * head.sessionId with the current time in milliseconds and copies only the fields that push needs.
 */
package com.lornelio.ehome.sdk.protocol.push;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息解析
 *
 */
public class JInfoPush {
	
	public int notyType;
    public int noticeType;
    public String sendUserId;
    public String name;
    public long chatRoomId;
    public int chatType;
    public String content;
    public int contentType;
    public long sendTime;

    public String nickName;
    public String userId;
    public int battery;
    public long batteryTime;

    public int type;
    public long time;

    /**
     * Absent keys keep these defaults: -1 for ids, types and times, and empty strings for text.
     * battery, batteryTime, type and time are not set here and stay 0.
     */
    public JInfoPush() {
        notyType = -1;
        noticeType = -1;

        sendUserId = "";
        name = "";

        chatRoomId = -1;
        chatType = -1;

        content = "";
        contentType = -1;
        sendTime = -1;

        nickName = "";
        userId = "";
    }

    public static JInfoPush parse(JSONObject jsObject) throws JSONException{
        JInfoPush info = new JInfoPush();
        if(jsObject.has("notyType")){
            info.notyType = jsObject.getInt("notyType");
        }
        if(jsObject.has("noticeType")){
            info.noticeType = jsObject.getInt("noticeType");
        }
        if(jsObject.has("sendUserId")){
            // The id is read as a long and turned into a decimal string, so a JSON value 1024
            // becomes "1024"; a value getLong cannot read as a number makes parse throw
            // JSONException.
            info.sendUserId = "" + jsObject.getLong("sendUserId");
        }
        if(jsObject.has("name")){
            info.name = jsObject.getString("name");
        }

        if(jsObject.has("chatRoomId")){
            info.chatRoomId = jsObject.getLong("chatRoomId");
        }
        if(jsObject.has("chatType")){
            info.chatType = jsObject.getInt("chatType");
        }
        if(jsObject.has("content")){
            info.content = jsObject.getString("content");
        }
        if(jsObject.has("contentType")){
            info.contentType = jsObject.getInt("contentType");
        }
        if(jsObject.has("sendTime")){
            info.sendTime = jsObject.getLong("sendTime");
        }

        // userId must be a number that getLong accepts, or parse throws JSONException.
        if(jsObject.has("userId")){
            info.userId = "" + jsObject.getLong("userId");
        }
        if(jsObject.has("nickName")){
            info.nickName = jsObject.getString("nickName");
        }
        if(jsObject.has("battery")){
            info.battery = jsObject.getInt("battery");
        }
        if(jsObject.has("batteryTime")){
            info.batteryTime = jsObject.getLong("batteryTime");
        }

        if(jsObject.has("type")){
            info.type = jsObject.getInt("type");
        }
        if(jsObject.has("time")){
            info.time = jsObject.getLong("time");
        }
        return info;
    }

    public RemindPush toRemindPush(){
        RemindPush pushInfo = new RemindPush();
        // The no-argument RemindPush constructor creates the head, so sessionId can be set at
        // once.
        pushInfo.head.sessionId = System.currentTimeMillis();
        pushInfo.remindInfo.deliverUserId = this.userId;
        // The deliverer's name comes from the JSON "name" key, while its id comes from "userId"
        // rather than "sendUserId".
        pushInfo.remindInfo.deliverUserName = this.name;
        pushInfo.remindInfo.time = this.time;
        return pushInfo;
    }

    public ChatPush toChatPush(){
        ChatPush pushInfo = new ChatPush();
        pushInfo.head.sessionId = System.currentTimeMillis();

        pushInfo.sendUid = this.sendUserId;
        pushInfo.name = this.name;
        // chatRoomId is a long turned into a string group id; when the key is absent it stays -1,
        // giving "-1".
        pushInfo.gid = "" + this.chatRoomId;
        pushInfo.chatType = this.chatType;
        pushInfo.content = this.content;
        pushInfo.contentType = this.contentType;
        pushInfo.sendTime = this.sendTime;

        return pushInfo;
    }

    public WatchLowPowerPush toWatchPush(){
        WatchLowPowerPush pushInfo = new WatchLowPowerPush();
        pushInfo.head.sessionId = System.currentTimeMillis();

        pushInfo.userId = this.userId;
        pushInfo.nick = this.nickName;
        pushInfo.battery = this.battery;
        pushInfo.batteryTime = this.batteryTime;

        return pushInfo;
    }

    public FencePush toFencePush(){
        // FencePush's no-argument constructor supplies the head; headImgUrl and deviceId keep
        // their empty defaults because parse reads no matching keys.
        FencePush pushInfo = new FencePush();
        pushInfo.head.sessionId = System.currentTimeMillis();

        pushInfo.userId = this.userId;
        pushInfo.nick = this.nickName;
        pushInfo.type = this.type;
        pushInfo.time = this.time;

        return pushInfo;
    }
}
