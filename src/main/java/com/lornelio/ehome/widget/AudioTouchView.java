/*
 * A press-to-talk panel. Pressing the inflated record button starts recording through
 * AudioTouchListener, and dragging well above the panel arms cancellation. Releasing either stops
 * the recording or, when cancel is armed and the listener confirms it, skips onRecordStop.
 * onLayout caches the panel's screen bounds, which onTouch compares raw pointer coordinates
 * against. sendRelease ends a press from code.
 */
package com.lornelio.ehome.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.util.Logger;

public class AudioTouchView extends RelativeLayout implements View.OnTouchListener {

    /**
     * Its selected state is the "cancel armed" flag read on release.
     */
    private View cancelButton;
    private Button recordButton;
    /**
     * Set on ACTION_DOWN; ACTION_MOVE and ACTION_UP act only while it is true.
     */
    private boolean pressed;
    /**
     * Screen x, y, width and height of this panel, refreshed on each layout; null until the first
     * layout pass.
     */
    private int[] screenRect;
    /**
     * Down time of the current gesture, reused by sendRelease so the synthetic UP belongs to the
     * same gesture.
     */
    private long downTime;
    /**
     * Must be set through setTextView before the first touch, since onTouch writes to it directly.
     */
    private TextView tipView;
    private AudioTouchListener touchListener;

    /**
     * 设置录音提示文字控件
     * @param view 提示文字控件
     */
    public void setTextView(TextView view) {
        tipView = view;
    }

    public void setOnAudioTouchListener(AudioTouchListener l) {
        touchListener = l;
    }

    public AudioTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public AudioTouchView(Context context) {
        super(context);

        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_audiotouch, this);

        recordButton = (Button) findViewById(R.id.btn_record);
        // This panel is the button's touch listener, so onTouch's v is always the record button.
        recordButton.setOnTouchListener(this);

        cancelButton = findViewById(R.id.ib_cancel);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int[] position = new int[2];
        // Absolute screen position is stored because onTouch compares it with getRawX/getRawY,
        // which are screen coordinates too.
        this.getLocationOnScreen(position);
        screenRect = new int[] { position[0], position[1], getWidth(), getHeight() };

        Logger.debug(this, "x = " + position[0] + " , y = " + position[1] + " , w = " + getWidth() + " , h = " + getHeight());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                pressed = true;

                downTime = event.getDownTime();
                v.setSelected(true);
                cancelButton.setSelected(false);
                recordButton.setText(R.string.leave__over);
                tipView.setText(R.string.up_cancel_send);
                tipView.setBackgroundDrawable(null);
                if (touchListener != null)
                    touchListener.onRecordStart();

                break;
            case MotionEvent.ACTION_MOVE:

                if (pressed) {
                    float x = event.getRawX();
                    float y = event.getRawY();

                    // Cancel is armed only when the finger is more than one panel height above the
                    // panel's top. With top y = 1500 and height 200, y below 1300 arms it; moving
                    // back to 1300 or lower on screen disarms it.
                    if (y < screenRect[1] - screenRect[3]) {

                        cancelButton.setSelected(true);
                        recordButton.setText(R.string.leave_to_cancel_send);
                        tipView.setText(R.string.leave_to_cancel_send);
                        tipView.setBackgroundResource(R.drawable.round_red_bg);
                    } else {

                        cancelButton.setSelected(false);
                        recordButton.setText(R.string.leave__over);
                        tipView.setText(R.string.up_cancel_send);
                        tipView.setBackgroundDrawable(null);
                    }
                }

                break;
            case MotionEvent.ACTION_UP:

                if (pressed) {

                    v.setSelected(false);
                    recordButton.setText(R.string.press_speak);
                    if (touchListener != null) {
                        // isCancelled is consulted only while cancel is armed; if it returns
                        // false, onRecordStop still runs.
                        if (cancelButton.isSelected() && touchListener.isCancelled())
                            break;
                        touchListener.onRecordStop();
                    }
                }

                pressed = false;
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Dispatches an ACTION_UP event to the record button
     */
    public void sendRelease() {
        // The UP is at (0,0), which is harmless because onTouch ignores coordinates on UP. Since
        // the event comes from obtain, it is recycled after dispatch.
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0);
        recordButton.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * set Visible of cancel button view
     * @param expanded true 时取消按钮为 GONE，否则为 INVISIBLE
     */
    public void setBigMode(boolean expanded) {
        // GONE frees the button's layout space, while INVISIBLE keeps it reserved.
        if (expanded) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * onRecordStart fires on each press; isCancelled decides on release whether an armed cancel
     * suppresses onRecordStop.
     */
    public interface AudioTouchListener {
        void onRecordStart();

        void onRecordStop();

        boolean isCancelled();
    }
}
