package com.lornelio.ehome.ui.chat;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lornelio.ehome.R;
import com.lornelio.ehome.ui.adapter.EmojiPagerAdapter;
import com.lornelio.ehome.ui.base.BaseFragment;
import com.rockerhieu.emojicon.emoji.EmojiData;

public class FaceFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;//显示表情的viewPager
    private LinearLayout pointLayout;//页码指示器
    private EmojiPagerAdapter faceAdapter;//表情内容适配器
    private ImageView[] pointViews;//页码指示数组
    private FaceActionListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_face;
    }

    @Override
    protected void initViews(View rootView) {
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_face);
        faceAdapter = new EmojiPagerAdapter(getBaseActivity(),listener);
        viewPager.setAdapter(faceAdapter);

        pointLayout = (LinearLayout) rootView.findViewById(R.id.ll_point);
        // 每页20个表情
        pointViews = new ImageView[EmojiData.DATA.length / 20 + 1];
        int pointWidth = getResources().getDimensionPixelSize(R.dimen.d_20);
        for(int i = 0;i<pointViews.length;i++) {
            ImageView imageView = new ImageView(getBaseActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i!=0) {
                params.leftMargin = pointWidth;
            }
            imageView.setImageResource(R.drawable.slt_face_point);
            pointLayout.addView(imageView, params);
            pointViews[i] = imageView;
        }
        // 第一个选中
        pointViews[0].setSelected(true);
        viewPager.setOnPageChangeListener(this);
    }

    public void setListener(FaceActionListener listener) {
        this.listener = listener;
    }

    /**
     * 表情面板选中表情和删除按钮接口
     */
    public interface FaceActionListener {
        /**
         * 选择某个表情对应的字符串
         */
        void onFaceSelected(String emoji);

        /**
         * 点击删除按钮
         */
        void onFaceDelete();

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // 将position对应的下表点设置为选中状态
        for(int i = 0;i<pointViews.length;i++) {
            if (i == position) {
                pointViews[i].setSelected(true);
            } else {
                pointViews[i].setSelected(false);
            }
        }

    }

    @Override
    public void onPageScrollStateChanged (int state) {

    }
}
