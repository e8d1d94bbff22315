/*
 * Carries a remark and user id set only through the constructor; both hooks are empty, so nothing
 * is read from a map.
 */
package com.lornelio.ehome.sdk.protocol.push;

public class UserRemarkPush extends BaseNoticeInfo {
    public String remark;

    public String uid;

    public boolean isSaveLastChat;

    public UserRemarkPush(String remark,String uid) {
        this.remark = remark;
        this.uid = uid;
    }

    @Override
    public void parseEverySelf() {

    }

    @Override
    protected void doLocalSave() {
    }
}
