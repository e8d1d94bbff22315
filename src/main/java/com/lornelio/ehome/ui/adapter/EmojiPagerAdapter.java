/*
 * Builds ViewPager pages from the entries of a_2.a, twenty per page, each page a FaceLayout that
 * gets the shared FaceActionListener. Pages are built on demand in instantiateItem, kept in
 * faceLayouts by index and returned as their own key object, which is why isViewFromObject
 * compares identity. Every page ends with a delete cell.
 */
package com.lornelio.ehome.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.ui.chat.FaceFragment;
import com.lornelio.ehome.widget.FaceLayout;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.rockerhieu.emojicon.a.a_2;

public class EmojiPagerAdapter extends PagerAdapter {

    private FaceFragment.FaceActionListener listener;
    private FaceLayout[] faceLayouts;
    private Context context;

    public EmojiPagerAdapter(Context c, FaceFragment.FaceActionListener listener) {
        context = c;
        // There is one more page than whole groups of twenty; getCount uses the same formula, so
        // every page index fits this array.
        faceLayouts = new FaceLayout[(a_2.a.length / 20) + 1];
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return (a_2.a.length / 20) + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        boolean flag = false;
        int count = 20;
        FaceLayout faceLayout = null;
        faceLayout = new FaceLayout(context);
        faceLayout.setListener(listener);
        // Last page: with 45 entries, page 2 has (2+1)*20 = 60 > 45, so count = 45 - 40 = 5. With
        // exactly 40 entries, page 2 gets count 0 and holds only padding and the delete cell.
        if((position + 1) * 20 > a_2.a.length){
            flag = true;
            count = a_2.a.length - position * 20;
        }
        for(int i = 0;i < count; i++){
            EmojiconTextView emojiconTextView = new EmojiconTextView(context);
            emojiconTextView.setText(a_2.a[position * 20 + i].getEmoji());
            emojiconTextView.setGravity(Gravity.CENTER);
            // The tag holds the emoji text, while the delete cell below is tagged "delete", so
            // cells can be told apart by tag alone.
            emojiconTextView.setTag(a_2.a[position * 20 + i].getEmoji());
            emojiconTextView.setEmojiconSize(context.getResources().getDimensionPixelSize(R.dimen.d_60));
            faceLayout.addFace(emojiconTextView);
        }
        // Three blank views pad the short last page before the delete cell.
        if(flag){
            faceLayout.addFace(new View(context));
            faceLayout.addFace(new View(context));
            faceLayout.addFace(new View(context));
        }
        ImageView iv = new ImageView(context);
        iv.setImageResource(R.drawable.emoji_00000);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv.setTag("delete");
        faceLayout.addFace(iv);
        faceLayouts[position] = faceLayout;
        container.addView(faceLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return faceLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }
}
