package com.lornelio.ehome.ui.join;

import android.app.Activity;

import com.lornelio.ehome.R;
import com.lornelio.ehome.model.DeviceInfo;
import com.lornelio.ehome.sdk.EHomeRequestClient;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.DeviceStatusResponse;
import com.lornelio.ehome.ui.model.FamilyEvent;
import com.lornelio.ehome.util.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * What the scan screen does with the code read from a watch's QR code. It first asks the server for
 * the watch's binding state (DEVICE_STATUS); a watch that is already bound is refused.
 * captureType 2 (bind a watch): the code and the watch's number go on as a FamilyEvent of type 2,
 * and the listening screen opens the naming step.
 * captureType 1 (change binding, with the watch in the "info" extra): the watch's user moves to the
 * scanned watch (UPDATE_WATCH_OWNER, oprType 1), then a FamilyEvent of type 1 is posted.
 * The scan screen closes after each answer; a failure shows the server's error.
 */
public class ScanCodeHandler {

    public static final int TYPE_CHANGE_BIND = 1;
    public static final int TYPE_BIND = 2;

    /** bindWatchStatus of a watch that no one has bound yet. */
    private static final int STATUS_UNBOUND = 0;

    private final Activity activity;
    private final int captureType;
    private final DeviceInfo info;

    /**
     * The intent is read once here, so its extras must be set before this handler is made.
     */
    public ScanCodeHandler(Activity activity) {
        this.activity = activity;
        // With no "captureType" extra the scan is handled as a plain bind (2).
        captureType = activity.getIntent().getIntExtra("captureType", TYPE_BIND);
        // Only the change-bind branch reads this watch.
        info = (DeviceInfo) activity.getIntent().getSerializableExtra("info");
    }

    public void handleDecode(String text) {
        // Surrounding whitespace is dropped, so the same code goes to the status request and to
        // both events.
        String code = text.trim();
        new EHomeRequestClient().getDeviceStatus(code, new StatusCallback(code));
    }

    /**
     * Handles the DEVICE_STATUS reply for one scanned code.
     */
    private class StatusCallback extends EventCallback {

        private final String code;

        StatusCallback(String code) {
            this.code = code;
        }

        @Override
        public void onSuccess(int command, AbstractResponse response) {
            DeviceStatusResponse status = (DeviceStatusResponse) response;
            status.parseEverySelf();
            // Any status other than 0 counts as bound, so unknown states are refused as well.
            if (status.status != STATUS_UNBOUND) {
                ToastUtil.showToastRes(activity, R.string.device_user_already_bind);
                activity.finish();
            } else if (captureType == TYPE_CHANGE_BIND) {
                // The owner's uid moves to the scanned watch with oprType 1; the screen stays open
                // until ChangeBindCallback answers.
                new EHomeRequestClient().setWatchMember(info.owner.uid, TYPE_CHANGE_BIND, code, "", "",
                        status.phone, new ChangeBindCallback(code, status.phone));
            } else {
                // No request is sent here; the screen that receives the event carries on, so this
                // one closes at once.
                EventBus.getDefault().post(new FamilyEvent(TYPE_BIND, code, status.phone));
                activity.finish();
            }
        }

        @Override
        public void onFailed(int command, int result, AbstractResponse response) {
            // Every failure also closes the scan screen, so scanning again means opening it anew.
            ToastUtil.showToastRes(activity, result);
            activity.finish();
        }
    }

    /**
     * Handles the UPDATE_WATCH_OWNER reply; the event is posted only after the server accepts the
     * move.
     */
    private class ChangeBindCallback extends EventCallback {

        private final String code;
        private final String phone;

        ChangeBindCallback(String code, String phone) {
            this.code = code;
            this.phone = phone;
        }

        @Override
        public void onSuccess(int command, AbstractResponse response) {
            // The phone comes from the earlier status reply, since this reply is not read.
            EventBus.getDefault().post(new FamilyEvent(TYPE_CHANGE_BIND, code, phone));
            activity.finish();
        }

        @Override
        public void onFailed(int command, int result, AbstractResponse response) {
            ToastUtil.showToastRes(activity, result);
            activity.finish();
        }
    }
}
