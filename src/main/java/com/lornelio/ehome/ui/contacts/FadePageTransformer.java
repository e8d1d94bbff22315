/*
 * Fades ViewPager pages in and out by setting each page's alpha from its offset: fully opaque at
 * the centre and transparent one page away or more.
 */
package com.lornelio.ehome.ui.contacts;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.View;

@SuppressLint("NewApi")
public class FadePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // position的值
        // 0 正常位置
        // [-1,0] [0,1] 开始进入可见状态 、开始退出可见状态
        // <-1 || >1 不可见
        // 当进入或退出一半时 position = (-1或1) /2

        if (position == 0) { // 正常可见位置
            page.setAlpha(1);
        }

        if (position < -1) { // 不可见,进入，退出
            page.setAlpha(0);
        } else if (position < 0) { // [-1,0] 正常可见位置 ,开始退出可见状态
            // This equals 1 + position, so -0.25 gives 0.75; exactly -1 also lands here and gives
            // 0.
            page.setAlpha(1 - (-position));
        } else if (position < 1) { // [0,1] 正常可见位置 ,开始进入可见状态
            // For example, 0.5 gives 0.5; exactly 1 falls to the else branch and gets 0.
            page.setAlpha(1 - position);
        } else { // >1 不可见,进入，退出
            page.setAlpha(0);
        }
    }

}
