/*
 * Serializable user profile holder; its string fields start empty rather than null, and relation
 * starts at 3 until it is set.
 */
package com.lornelio.ehome.model;

import java.io.Serializable;

/**
 * 用户信息VO
 */
public class UserProfile extends BaseModel implements Serializable {
    private static final long serialVersionUID = 6424572148426439998L;

    public String uid = ""; //用户ID
    public String nick = "";//昵称
    public String icon = "";//头像
    public int sex;//性别
    public String signature = "";//个性标签
    public int relation = 3;//好友状态

    public UserProfile() {
        super();
    }
}
