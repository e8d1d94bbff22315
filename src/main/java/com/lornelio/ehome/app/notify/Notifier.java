package com.lornelio.ehome.app.notify;

import com.lornelio.ehome.sdk.protocol.push.ChatPush;
import com.lornelio.ehome.sdk.protocol.push.FencePush;
import com.lornelio.ehome.sdk.protocol.push.RemindPush;
import com.lornelio.ehome.sdk.protocol.push.WatchLowPowerPush;

/**
 * notifier to show or cancel notification
 */
public interface Notifier
{

    /**
     * show remind notification or alert dialog by foreground status
     * 
     * @param ri
     *            remind information
     */
    public void showRemind(RemindPush ri);

    /**
     * cancel all remind notices
     */
    public void cancelRemindNotices();

    /**
     * show chat notification
     * 
     * @param cn
     *            chat information
     */
    public void showChat(ChatPush cn, boolean showRing);

    /**
     * handle push to show notice
     * 
     * @param message
     *            message from server
     */
    public void handlePush(String message);

    /**
     * show friend check hint
     */
    public void showFriendCheck();

    /**
     * clear friend check hint
     */
    public void clearFriendCheck();

    /**
     * show family invite hint
     */
    public void showFamilyInvite(long when);

    /**
     * clear family invite hint
     */
    public void clearFamilyInvite();

    /**
     * show family join hint
     */
    public void showFamilyJoin(long when);

    /**
     * clear family join hint
     */
    public void clearFamilyJoin();

    /**
     * cancel chat notices
     */
    public void cancelChatNotices();

    /**
     * show watch low power notice
     */
    public void showWatchLowPower(WatchLowPowerPush watchPush);

    /**
     * cancel watch low power notice
     */
    public void cancelWatchLowPower();

    /**
     * show fence point notice
     */
    public void showFence(FencePush fencePush);

    /**
     * cancel fence point notice
     */
    public void cancelFenceNotices();
}
