/*
 * Starts each list sync. Every method builds a new EHomeRequestClient and passes a fresh callback
 * of the matching type. That callback parses the response and dispatches the notice. hasRemindId
 * is package-private so RemindListCallback can prune stored reminders. The private lookups are
 * linear scans that return on the first match.
 */
package com.lornelio.ehome.util;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.DeviceLocation;
import com.lornelio.ehome.model.Reminder;
import com.lornelio.ehome.health.model.UserHealthProfile;
import com.lornelio.ehome.sdk.EHomeRequestClient;

import java.util.List;

public class SyncRequests {

    public static void requestMemberList() {
        EHomeRequestClient client = new EHomeRequestClient();
        // Sends the current family id and type 9, the same type MemberListCallback uses when it
        // replaces stored members.
        client.getMemberList(UserSession.getInstance().getFid(), 9, new MemberListCallback());
    }

    public static void requestFriendList() {
        EHomeRequestClient client = new EHomeRequestClient();
        // Argument 0 pairs with FriendListCallback, which only parses. requestFriendsAndFamily
        // sends 1 and also stores friends and family.
        client.getFriendList(0, new FriendListCallback());
    }

    public static void requestGroupList() {
        EHomeRequestClient client = new EHomeRequestClient();
        client.getGroupList(1, new GroupListCallback());
    }

    public static void requestFriendsAndFamily() {
        EHomeRequestClient client = new EHomeRequestClient();
        client.getFriendList(1, new FriendAndFamilyCallback());
    }

    public static void requestRemindList() {
        EHomeRequestClient client = new EHomeRequestClient();
        // The reminder list is requested for the current uid, the same uid RemindListCallback uses
        // to save, load and delete.
        client.getRemindList(UserSession.getInstance().getUid(), new RemindListCallback());
    }

    public static void requestHealthList() {
        EHomeRequestClient client = new EHomeRequestClient();
        client.getHealthyList(new HealthListCallback());
    }

    public static void requestLocalList() {
        new EHomeRequestClient().getLocalList(new LocalListCallback());
    }

    // 根据uid、did判断用户是否在列表中
    private static boolean hasMember(String uid, String did, List<UserHealthProfile> profileList) {
        boolean hasMember = false;
        for (int i = 0; i < profileList.size(); i++) {
            if (uid.equals(profileList.get(i).uid)
                    && did.equals(profileList.get(i).deviceId)) {
                hasMember = true;
                break;
            }
        }
        return hasMember;
    }

    /**
     * Matches on the owner's uid and the device's did together. A device with the same did but
     * another owner does not count.
     */
    private static boolean hasDevice(String uid, String did, List<DeviceLocation> localList) {
        boolean hasDevice = false;
        for (int i = 0; i < localList.size(); i++) {
            if (uid.equals(localList.get(i).owner.uid)
                    && did.equals(localList.get(i).did)) {
                hasDevice = true;
                break;
            }
        }
        return hasDevice;
    }

    /**
     * Compares rids with equals, so a null remindId throws NullPointerException and an empty list
     * gives false.
     */
    static boolean hasRemindId(String remindId, List<Reminder> list) {
        boolean hasRemindId = false;
        for (int i = 0; i < list.size(); i++) {
            if (remindId.equals(list.get(i).rid)) {
                hasRemindId = true;
                break;
            }
        }
        return hasRemindId;
    }

}
