/*
 * Pages through three fixed splash screens: two full-screen images, then an inflated layout with a
 * start button. instantiateItem builds each page, adds it to the container and returns the view
 * itself as the page key. That is why isViewFromObject compares by identity and destroyItem
 * removes that same view. A start click passes a new ResetEvent to a.a.a.c_2.a().e and then calls
 * finishPage on the activity.
 */
package com.lornelio.ehome.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.ui.model.ResetEvent;

public class SplashPagerAdapter extends PagerAdapter implements View.OnClickListener {

    private BaseActivity activity;

    public SplashPagerAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Must match instantiateItem, where positions 0 and 1 are images and every other position
        // is the last page.
        return 3;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        if (position == 0) {
            ImageView imageView = new ImageView(activity);
            view = imageView;
            imageView.setImageResource(R.drawable.splash_1);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // FIT_XY at full parent size stretches the image to fill the page whatever its aspect
            // ratio.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

            container.addView(view);
        } else if (position == 1) {
            ImageView imageView = new ImageView(activity);
            view = imageView;
            imageView.setImageResource(R.drawable.splash_2);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

            container.addView(view);
        } else {
            // Inflated with attachToRoot false so the layout params come from the container; the
            // view is then added explicitly, like the image pages.
            view = LayoutInflater.from(activity).inflate(R.layout.layout_splash_3, container, false);
            ImageButton button = (ImageButton) view.findViewById(R.id.ib_start);
            button.setOnClickListener(this);
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {
        a.a.a.c_2.a().e(new ResetEvent());
        activity.finishPage();
    }
}
