/*
 * Wraps a user for pick lists with an isSelect flag; both constructors copy only nick, uid and
 * icon from the given user.
 */
package com.lornelio.ehome.model;

/**
 * 好友信息vo
 */
public class SelectableUser extends UserInfo {

    public boolean isSelect;//是否选择

    public SelectableUser(UserInfo baseInfo){
    	this.nick = baseInfo.nick;
    	this.uid = baseInfo.uid;
    	this.icon = baseInfo.icon;
    }
    public SelectableUser(UserInfo baseInfo,boolean isSelect){
    	this(baseInfo);
        this.isSelect = isSelect;
    }

}
