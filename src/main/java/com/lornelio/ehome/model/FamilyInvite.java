/*
 * Models one family join record, either an application (type 1) or an invitation (type 2), with an
 * integer state, the person involved, the target family and the operator uid. The factory methods
 * all build on the no-argument constructor, which stamps my_uid from the current UserSession. The
 * full constructor instead takes every value from the caller, including my_uid and the time. The
 * person fields uid, nick, icon and phone are inherited and reached through the getters and
 * setters here, and getShowName and getShowFamilyName turn them into display text with fallbacks.
 */
package com.lornelio.ehome.model;

import android.text.TextUtils;

import com.lornelio.ehome.account.UserSession;

public class FamilyInvite extends UserInfo {
	private static final long serialVersionUID = -2356908995982496143L;

    /**
     * Type value set by the four apply factories, which pair it with states 1 to 4.
     */
    private final static int FAMILY_INVITE_TYPE = 1;

    /**
     * Type value set by the three invite factories, which pair it with states 5, 6 and 7.
     */
    private final static int INVITE_TYPE = 2;
    /**
     * 类型: 邀请或申请
     */
    private int type;

    /**
     * Set by each factory to 1 to 4 for apply records and 5 to 7 for invite records; nothing in
     * this class checks the range.
     */
    private int state;

    /**
     * Only the full constructor sets it; factory-built records keep 0 until setOccuDate is called.
     */
    private long occuDate;//该条消息产生的时间
    /**
     * Uid of the user who performed the operation; in newWithAPPLY_WAIT it is the session user,
     * the same as uid.
     */
    private String oprUid = "";
    /**
     * Filled from UserSession by the no-argument constructor, so every factory result carries the
     * session uid as it was at creation.
     */
    private String my_uid = "";
    public String familyId = "";// 要加的家庭的id

    public String familyName = "";
    public String familyCode = "";
    public String oprUserName = "";

    public String getOprUserName() {
		return oprUserName;
	}

	public void setOprUserName(String oprUserName) {
		this.oprUserName = oprUserName;
	}

    /**
     * Reads the session uid at once, so my_uid is fixed at construction and does not follow later
     * session changes.
     */
    public FamilyInvite() {
        super();
        my_uid = UserSession.getInstance().getUid();
    }

    /**
     * Sets every field from its arguments without touching UserSession, so my_uid and occuDate
     * come only from the caller, and oprUserName stays empty.
     */
    public FamilyInvite(int type, int state,String uid, String nick, String icon, String phone, String familyName,
            String familyId, String familyCode, String oprUid, String my_uid, long occuDate) {
        super();
        this.type = type;
        this.state = state;
        this.uid= uid;
        this.nick = nick;
        this.icon = icon;
        this.phone = phone;
        this.familyName = familyName;
        this.familyId = familyId;
        this.familyCode = familyCode;
        this.oprUid = oprUid;
        this.my_uid = my_uid;
        this.occuDate = occuDate;
    }
    
    
    /**
     * Builds an invite record with state 5; it takes no uid parameter, so uid is not set here.
     */
    public static FamilyInvite newWithINTVITED_WAIT(String familyId,String familyName,String familyCode,String oprUid,String phone,String uName){
        FamilyInvite invite =new FamilyInvite();
        invite.setFamilyCode(familyCode);
        invite.setFamilyId(familyId);
        invite.setFamilyName(familyName);
        invite.setIcon("1");
        invite.setOprUid(oprUid);
        invite.setPhone(phone);
        invite.setuName(uName);
        invite.setState(5);
        invite.setType(INVITE_TYPE);
        return invite;
    }
    
    /**
     * Builds an invite record with state 7 from user details that the caller passes in.
     */
    public static FamilyInvite newWithOTHER_INVITED_WAIT(String uName,String phone,String icon,String uid,String familyCode,String familyId,String familyName,String oprUid){
        FamilyInvite invite = new FamilyInvite();
        invite.setType(INVITE_TYPE);
        invite.setState(7);
        invite.setuName(uName);
        invite.setUid(uid);
        invite.setPhone(phone);
        invite.setIcon(icon);
        invite.setFamilyCode(familyCode);
        invite.setFamilyId(familyId);
        invite.setFamilyName(familyName);
        invite.setOprUid(oprUid);
        return invite;
    }
    
    /**
     * Builds an invite record with state 6; it takes the same fields as the state 7 factory, and
     * only the state differs.
     */
    public static FamilyInvite newWithINVITED_AGREE(String icon,String uName,String phone,String uid,String familyName,String familyId,String familyCode,String oprUid){
        FamilyInvite invite =new FamilyInvite();
        invite.setType(INVITE_TYPE);
        invite.setState(6);
        invite.setIcon(icon);
        invite.setuName(uName);
        invite.setPhone(phone);
        invite.setUid(uid);
        invite.setFamilyName(familyName);
        invite.setFamilyId(familyId);
        invite.setFamilyCode(familyCode);
        invite.setOprUid(oprUid);
        return invite;
    }
    
    
    /**
     * Builds an application record with state 1 from the session user plus the family code and id;
     * familyName stays empty, so getShowFamilyName returns familyCode for it.
     */
    public static FamilyInvite newWithAPPLY_WAIT(String familyCode, String familyId){
        FamilyInvite invite = new FamilyInvite();
        invite.setType(FAMILY_INVITE_TYPE);
        invite.setState(1);
        invite.setUid(UserSession.getInstance().getUid());
        invite.setuName(UserSession.getInstance().getNick());
        invite.setIcon(UserSession.getInstance().getIcon());
        invite.setPhone(UserSession.getInstance().getPhone());
        invite.setFamilyCode(familyCode);
        invite.setFamilyId(familyId);
        invite.setOprUid(UserSession.getInstance().getUid());
        return invite;
    }
    
    /**
     * Builds an application record with state 3 from user details that the caller passes in.
     */
    public static FamilyInvite newWithOTHER_PAALY_WAIT(String uName,String icon,String uid,String phone,String familyCode,String familyId,String familyName,String oprUid){
        FamilyInvite invite = new FamilyInvite ();
        invite.setType(FAMILY_INVITE_TYPE);
        invite.setState(3);
        invite.setuName(uName);
        invite.setIcon(icon);
        invite.setUid(uid);
        invite.setPhone(phone);
        invite.setFamilyId(familyId);
        invite.setFamilyName(familyName);
        invite.setFamilyCode(familyCode);
        invite.setOprUid(oprUid);
        return invite;
    }
    
    /**
     * Builds an application record with state 2; newWithOTHER_APPLY_SUCESS takes identical
     * parameters and differs only in setting state 4.
     */
    public static FamilyInvite newWithAPPLY_SUCESS(String uid,String uName,String phone,String icon,String familyCode,String familyName,String familyId,String oprUid){
        FamilyInvite invite = new FamilyInvite ();
        invite.setType(FAMILY_INVITE_TYPE);
        invite.setState(2);
        invite.setUid(uid);
        invite.setuName(uName);
        invite.setPhone(phone);
        invite.setIcon(icon);
        invite.setFamilyCode(familyCode);
        invite.setFamilyName(familyName);
        invite.setFamilyId(familyId);
        invite.setOprUid(oprUid);
        return invite;
    }
    
    public static FamilyInvite newWithOTHER_APPLY_SUCESS(String uid,String uName,String phone,String icon,String familyCode,String familyName,String familyId,String oprUid){
        FamilyInvite invite = new FamilyInvite ();
        invite.setType(FAMILY_INVITE_TYPE);
        invite.setState(4);
        invite.setUid(uid);
        invite.setuName(uName);
        invite.setPhone(phone);
        invite.setIcon(icon);
        invite.setFamilyCode(familyCode);
        invite.setFamilyName(familyName);
        invite.setFamilyId(familyId);
        invite.setOprUid(oprUid);
        return invite;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * uName lives in the inherited nick field, so setuName changes what getShowName returns.
     */
    public String getuName() {
        return nick;
    }

    public void setuName(String userName) {
        this.nick = userName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String headImage) {
        this.icon = headImage;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getFamilyCode() {
        return familyCode;
    }

    public void setFamilyCode(String familyCode) {
        this.familyCode = familyCode;
    }

    public String getOprUid() {
        return oprUid;
    }

    public void setOprUid(String oprUid) {
        this.oprUid = oprUid;
    }

    public String getMy_uid() {
        return my_uid;
    }

    public void setMy_uid(String my_uid) {
        this.my_uid = my_uid;
    }

    public long getOccuDate() {
		return occuDate;
	}

	public void setOccuDate(long occuDate) {
		this.occuDate = occuDate;
	}

    /**
     * Wraps a non-empty nick in quote characters and otherwise returns phone as is; nick "abc"
     * gives "\"abc\"", while a null or empty nick with phone "123" gives "123".
     */
    public String getShowName() {
        if (!TextUtils.isEmpty(nick)) {
           return "\"" + nick + "\"";
        }
        return phone;
    }

    /**
     * Falls back to familyCode when familyName is null or empty; familyCode may itself be empty.
     */
    public String getShowFamilyName() {
        if (!TextUtils.isEmpty(familyName)) {
           return familyName;
        }
        return familyCode;	
    }

}
