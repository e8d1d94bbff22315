/*
 * Static helpers that build Intents for the app's screens (chat, user details, reminders, image
 * viewer and external links) and start them. Most take a BaseActivity and hand the Intent to its
 * openPage. The overloads that accept a plain Activity call startActivity directly. Extras go
 * under literal string keys rather than AppConstants fields, although "info" matches
 * BroadcastKeys.infoKey.
 */
package com.lornelio.ehome.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lornelio.ehome.model.FriendInfo;
import com.lornelio.ehome.model.ImageInfo;
import com.lornelio.ehome.model.UserInfo;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.ui.chat.ChatFragment;
import com.lornelio.ehome.ui.chat.ImageDetailActivity;
import com.lornelio.ehome.ui.contacts.UserInfoActivity;
import com.lornelio.ehome.ui.main.MainActivity;
import com.lornelio.ehome.ui.remind.RemindShowActivity;

public class ActivityLauncher {
    /**
     * Chat opens inside MainActivity, not a separate screen. A boolean extra keyed by
     * ChatFragment's full class name is set to true, alongside chatId, chatType and name.
     */
    public static void startChat(BaseActivity context, String chatId, int chatType, String name) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(ChatFragment.class.getName(), true);
        intent.putExtra("chatId", chatId);
        intent.putExtra("chatType", chatType);
        intent.putExtra("name", name);
        // setFlags replaces any flags already set on the Intent. With CLEAR_TOP, activities above
        // an existing MainActivity in the task are finished. Unless its launch mode says
        // otherwise, that MainActivity is itself recreated with this Intent rather than stacked
        // twice.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.openPage(intent);
    }

    /**
     * Same as the overload above, but for a plain Activity, which has no openPage, so
     * startActivity is used.
     */
    public static void startChat(Activity context, String chatId, int chatType, String name) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(ChatFragment.class.getName(), true);
        intent.putExtra("chatId", chatId);
        intent.putExtra("chatType", chatType);
        intent.putExtra("name", name);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Both overloads put their object under the same "info" key, so UserInfoActivity receives
     * either a FriendInfo or a UserInfo there.
     */
    public static void openUserInfo(BaseActivity context, FriendInfo friendInfo) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("info", friendInfo);
        context.openPage(intent);
    }

    public static void openUserInfo(BaseActivity context, UserInfo userInfo) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("info", userInfo);
        context.openPage(intent);
    }

    /**
     * hasValue travels under "is_add" and remindType under "type", next to the reminder's id.
     */
    public static void openRemindDetail(BaseActivity activity, String remindId, boolean hasValue, int remindType) {
        Intent intent = new Intent(activity, RemindShowActivity.class);
        intent.putExtra("remindId", remindId);
        intent.putExtra("is_add", hasValue);
        intent.putExtra("type", remindType);
        activity.openPage(intent);
    }

    /**
     * Opens the reminder screen for a sender rather than a stored reminder. No remindId or type is
     * put, only the sender's id and name, and isFromChat reuses the "is_add" key.
     */
    public static void openRemindFromUser(BaseActivity activity, String sendUid, boolean isFromChat, String sendName) {
        Intent intent2 = new Intent(activity, RemindShowActivity.class);
        intent2.putExtra("deliverUserId", sendUid);
        intent2.putExtra("deliverUserName", sendName);
        intent2.putExtra("is_add", isFromChat);
        activity.openPage(intent2);
    }

    /**
     * Takes a plain Activity and calls startActivity, so any screen can use it. Title and path are
     * wrapped into one ImageInfo under "info".
     */
    public static void openImageDetail(Activity activity, String title, String path) {
        ImageInfo info = new ImageInfo();
        info.setTitle(title);
        info.setPath(path);
        Intent intent = new Intent(activity, ImageDetailActivity.class);
        intent.putExtra("info", info);
        activity.startActivity(intent);
    }

    public static void openUrl(BaseActivity activity, String url) {
        // An implicit ACTION_VIEW Intent with no target class, so the system picks whichever app
        // handles the URI's scheme. Uri.parse does not validate the string.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.openPage(intent);
    }
}
