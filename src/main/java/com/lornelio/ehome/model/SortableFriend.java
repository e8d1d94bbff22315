/*
 * Friend entry for an alphabetized list; it copies the base friend's fields and derives initials
 * and a sort letter from the name.
 */
package com.lornelio.ehome.model;

import com.lornelio.ehome.util.PhoneUtils;

/**
 * 好友信息vo
 */
public class SortableFriend extends FriendInfo {

    public char sortKey;
    public String fristPingyin;
    public boolean isSelect;
    public boolean isHead;

    private static final long serialVersionUID = 3563433933402614648L;

    public SortableFriend(FriendInfo baseInfo) {
    	this.icon = baseInfo.icon;
    	this.nick = baseInfo.nick;
    	this.phone = baseInfo.phone;
    	this.remark = baseInfo.remark;
    	this.sex = baseInfo.sex;
    	this.signature = baseInfo.signature;
    	this.uid = baseInfo.uid;
    	
        // Initials come from nick, with remark as the alternative passed to defaultIfEmpty; the
        // result must not be null, because length is called next.
        this.fristPingyin = PhoneUtils.toInitials(PhoneUtils.defaultIfEmpty(nick, remark));
        if (fristPingyin.length() == 0) {
            this.sortKey = '#';
        } else {
            char c = fristPingyin.charAt(0);
            // Only uppercase A to Z become the key; a lowercase 'z', a digit or an empty result
            // all group under '#'.
            if (c >= 'A' && c <= 'Z') {
                sortKey = c;
            } else {
                sortKey = '#';
            }
        }
    }

}
