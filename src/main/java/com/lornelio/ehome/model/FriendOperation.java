/*
 * Friend-request record that adds a state, the local user's uid and an operation type to the
 * inherited friend fields; getShowName returns the nickname, or the phone when the nickname is
 * null or empty.
 */
package com.lornelio.ehome.model;

import android.text.TextUtils;

import java.io.Serializable;

public class FriendOperation extends FriendInfo implements Serializable {
    public int state;
    public String my_uid;
    public int oprType;

    public FriendOperation() {
        super();
    }

    /**
     * oprType is not set here and stays 0.
     */
    public FriendOperation(String uid, String nickname, String icon, int state, String my_uid, String phone) {
        super();
        this.uid = uid;
        this.nick = nickname;
        this.icon = icon;
        this.state = state;
        this.my_uid = my_uid;
        this.phone = phone;
    }

    public String getShowName() {
        if (!TextUtils.isEmpty(nick)) {
            return nick;
        }
        return phone;
    }
}
