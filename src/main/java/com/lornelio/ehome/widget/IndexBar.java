/*
 * Shows a vertical strip of '#' and A to Z and reports the letter under the finger. onDraw splits
 * the height into equal slots and stores itemHeight, which onTouchEvent then uses to map y
 * positions to letters.
 */
package com.lornelio.ehome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class IndexBar extends View {
    private char[] letters = {'#', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S',
            'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};

    Paint paint = new Paint();

    int touchedIndex = -1;

    int itemHeight;

    /**
     * Last letter reported through onLetterChanged; a space means none has been reported in the
     * current gesture.
     */
    char lastLetter = ' ';

    private OnLetterListener listener;

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Being clickable makes super.onTouchEvent return true, so the view receives the rest of
        // each gesture.
        setClickable(true);
    }

    public void setOnIndexSelectedListener(OnLetterListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int viewHeight = getHeight() - 10;
        int viewWidth = getWidth();
        // Slot height is the view height less 10 px, divided by 27 and truncated. Each letter's
        // baseline sits at the bottom of its slot.
        itemHeight = viewHeight / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(Color.parseColor("#454545"));
            paint.setTextSize(30f);
            paint.setAntiAlias(true);
            float xPos = viewWidth / 2 - paint.measureText("" + letters[i]) / 2;
            float yPos = itemHeight * i + itemHeight;
            canvas.drawText("" + letters[i], xPos, yPos, paint);
            // reset clears the paint, so colour, size and antialiasing are set again for each
            // letter.
            paint.reset();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: with itemHeight 30, y 45 gives ceil(1.5) = 2, the letter 'A'. A y at or above
        // the top clamps to '#', and one past the last slot clamps to 'Z'.
        int index = (int) Math.ceil(event.getY() / itemHeight);
        if (index < 1) {
            index = 1;
        } else if (index > letters.length) {
            index = letters.length;
        }
        char letter = letters[index - 1];
        if (lastLetter != letter) {
            lastLetter = letter;
            if (listener != null) {
                listener.onLetterChanged(lastLetter);
            }
        }
        // On release the final letter is selected and lastLetter is cleared, so the next gesture
        // reports its first letter even if it is the same one.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (listener != null) {
                listener.onLetterSelected(letter);
            }
            lastLetter = ' ';
        }
        return super.onTouchEvent(event);
    }

    public interface OnLetterListener {
        public void onLetterSelected(char letter);
        public void onLetterChanged(char letter);
    }

}
