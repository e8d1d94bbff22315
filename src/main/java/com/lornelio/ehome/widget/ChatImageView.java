/*
 * Shows an image cut to the shape of a nine-patch chat bubble. The constructor picks the chat_me
 * or chat_other frame from the chatimageview attribute, and setImageBitmap keeps a bitmap of the
 * image. Each onDraw builds a view-sized bitmap, draws the frame into it, composites the image
 * onto the frame, and draws the result in place of the ImageView's own drawing.
 */
package com.lornelio.ehome.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lornelio.ehome.R;

/**
 * A custom ImageView that displays a Bitmap clipped to the shape of a chat
 * bubble frame. This class uses Nine-Patch drawable as the frame and thus
 * resizable.
 */
public class ChatImageView extends ImageView {

    private Bitmap maskBitmap;
    private Bitmap frameBitmap;

    private Paint paint = new Paint();

    public ChatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        //check if it's other's message
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.chatimageview);
        // Attribute value 0, which is also the default, selects chat_me; any other value selects
        // chat_other.
        int type = typedArray.getInt(0, 0);
        if (type == 0) {
            frameBitmap = BitmapFactory
                    .decodeResource(getResources(), R.drawable.chat_me);
        } else {
            frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chat_other);
        }
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A new ARGB_8888 bitmap is built on every draw. super.onDraw is not called, so only this
        // composite appears.
        Rect rect = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
        RectF rectF = new RectF(rect);
        Bitmap bitmap = createMaskedBitmap(rect, rectF);
        canvas.drawBitmap(bitmap, rect, rectF, paint);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Only this setter fills maskBitmap. Images set through other ImageView setters leave it
        // unchanged, and a null bitmap clears it so only the frame is drawn.
        maskBitmap = bm == null ? null : Bitmap.createBitmap(bm);
    }

    private Bitmap createMaskedBitmap(Rect rect, RectF rectF) {
        Bitmap targetBitmap = Bitmap.createBitmap(rect.width(), rect.height(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(targetBitmap);
        Paint paint = new Paint();
        NinePatch ninePatch = new NinePatch(frameBitmap,
                frameBitmap.getNinePatchChunk(), null);
        ninePatch.draw(canvas, rect, paint);
        if (maskBitmap != null) {
            // SRC_IN keeps image pixels only where the frame has drawn, using the frame's alpha,
            // which gives the bubble outline. The source rectangle is the view's size, so the part
            // of the image of that size from its top-left corner is drawn onto the view.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(maskBitmap, rect, rectF, paint);
        }
        return targetBitmap;
    }
}
