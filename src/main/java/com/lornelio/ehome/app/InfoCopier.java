/*
 * Copies server responses and profile data into local model objects. Numeric flags in watch and
 * group details become booleans, with 0 meaning true. Group copying also builds comma-joined id
 * and icon strings from the member list, asks the server about members the session does not know,
 * and stores the group through GroupDao.
 */
package com.lornelio.ehome.app;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.DeviceInfo;
import com.lornelio.ehome.model.ChatGroup;
import com.lornelio.ehome.model.FriendInfo;
import com.lornelio.ehome.model.UserInfo;
import com.lornelio.ehome.model.UserProfile;
import com.lornelio.ehome.sdk.EHomeRequestClient;
import com.lornelio.ehome.sdk.db.GroupDao;
import com.lornelio.ehome.sdk.protocol.response.GroupDetailResponse;
import com.lornelio.ehome.sdk.protocol.response.WatchDetailResponse;

public class InfoCopier
{

    public static void copyWatchDetail(DeviceInfo deviceInfo, WatchDetailResponse response)
    {
        deviceInfo.dNumber = response.watchNumber;
        deviceInfo.volume = response.voice;
        deviceInfo.light = response.light;
        deviceInfo.simStatus = response.simStatus;
        // A zero flag means on: silenceModel 0 sets silence true and any other value sets it
        // false, and shake maps to vibrate the same way.
        if (response.silenceModel == 0)
            deviceInfo.silence = true;
        else
            deviceInfo.silence = false;
        if (response.shake == 0)
            deviceInfo.vibrate = true;
        else
            deviceInfo.vibrate = false;

    }

    public static void copyGroupDetail(ChatGroup chatGroup, GroupDetailResponse response)
    {
        chatGroup.groupName = response.gname;
        if (response.isTop == 0)
            chatGroup.isTop = true;
        else
            chatGroup.isTop = false;

        if (response.needNotify == 0)
            chatGroup.needNotify = true;
        else
            chatGroup.needNotify = false;

        if (response.saveAddress == 0)
            chatGroup.saveAddress = true;
        else
            chatGroup.saveAddress = false;
        // Each member is appended to the existing uids and icons values with a trailing comma, so
        // members 7 and 9 added to empty strings give "7,9,". A lookup is sent for each member
        // missing from the session cache, and UserInfoCallback stores the answer later.
        for (int i = 0; i < chatGroup.friendsList.size(); i++)
        {
            FriendInfo info = chatGroup.friendsList.get(i);
            chatGroup.uids += info.uid + ",";
            chatGroup.icons += info.icon + ",";
            if (UserSession.getInstance().getChatUserInfo(info.uid) == null)
            {
                EHomeRequestClient client = new EHomeRequestClient();
                client.getUserBaseInfo(info.uid, new UserInfoCallback());
            }
        }
        // Drops the last comma, so "7,9," becomes "7,9". When both strings are empty, length()-1
        // is -1 and substring throws, and the catch leaves them unchanged.
        try{
        	chatGroup.icons = chatGroup.icons.substring(0, chatGroup.icons.length()-1);
            chatGroup.uids = chatGroup.uids.substring(0, chatGroup.uids.length()-1);
           }catch(Exception e)
           {
        	   e.printStackTrace();
           }
        
        GroupDao.saveGroup(chatGroup);

    }

    public static void copyUserInfo(UserProfile profile, UserInfo info)
    {
        profile.nick = info.nick;
        profile.icon = info.icon;
        // UserInfo targets get userType and FriendInfo targets get remark, and both get phone.
        // Other profile types get only the shared fields.
        if (profile instanceof UserInfo)
        {
            ((UserInfo) profile).userType = info.userType;
            ((UserInfo) profile).phone = info.phone;
        }
        else if (profile instanceof FriendInfo)
        {
            ((FriendInfo) profile).remark = info.remark;
            ((FriendInfo) profile).phone = info.phone;
        }
        profile.sex = info.sex;
        profile.signature = info.signature;
        profile.relation = info.relation;
    }
}
