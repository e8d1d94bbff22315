/*
 * A main-tab title bar built in code. It stacks a title label, two right-aligned image buttons and
 * a centred switch view in one RelativeLayout, and shows only the controls that suit the current
 * page. setCurrent records a page index and takes the label text from a string array by that
 * index. setTitleType then shows the controls for a type only when that type matches the recorded
 * index, so setCurrent must come first. Both buttons send clicks to one onClick, which reports the
 * stored titleType rather than which button was pressed.
 */
package com.lornelio.ehome.widget.title;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.widget.SwitchView;

public class TabMainTitleView extends RelativeLayout implements View.OnClickListener, SwitchView.SwitchListener {

    private OnTitleClickListener rightClickListener;
    protected TextView titleText;
    protected ImageButton addButton;
    protected ImageButton healthButton;
    protected SwitchView switchView;

    /**
     * These indexes address the tab_main_title string array and are compared with currentIndex, so
     * the array needs an entry for each index used.
     */
    public static final int ADD_GROUP_INDEX = 0;
    public static final int NONE_INDEX = 1;
    public static final int LOCAL_INDEX = 2;
    public static final int SIMPLE_HEALTH_INDEX = 3;
    public static final int HIDDEN_INDEX=4;

    private String[] titles;


    /**
     * Defaults to 0, which is ADD_GROUP_INDEX, so the initial state agrees with the titles[0]
     * label and the ADD_GROUP titleType.
     */
    private int currentIndex;

    @Override
    public void showLocalList() {
    }

    @Override
    public void showLocalMap() {
    }

    public int getSwitchType(){
        // Returns whatever the embedded switch view reports.
        return switchView.getType();
    }



    /**
     * The label is replaced only until the next setCurrent call, which writes titles[index] over
     * it.
     */
    public void setTitle(CharSequence titleStr) {
        titleText.setText(titleStr);
    }

    public enum TitleType {
        ADD_GROUP, LOCAL, SIMPLE_HEALTH, NONE
    }

    /**
     * Read by onClick and sent to the listener with every click, so it decides how callers
     * interpret a tap.
     */
    private TitleType titleType = TitleType.ADD_GROUP;

    public TabMainTitleView(Context context) {
        super(context);
        initView(context);
    }

    public TabMainTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public interface OnTitleClickListener {
        void onTitleClick(View v, TitleType type);
    }

    /**
     * For LOCAL and SIMPLE_HEALTH, a type that does not match currentIndex leaves both visibility
     * and titleType unchanged. ADD_GROUP and NONE record the type even when visibility is
     * untouched. For example, with currentIndex 1, setTitleType(ADD_GROUP) changes no view but
     * makes later clicks report ADD_GROUP, while setTitleType(LOCAL) does nothing at all.
     */
    public void setTitleType(TitleType type) {
        switch (type) {
            case ADD_GROUP:
                if (currentIndex == ADD_GROUP_INDEX) {
                    addButton.setVisibility(View.VISIBLE);
                    healthButton.setVisibility(View.INVISIBLE);
                    switchView.setVisibility(View.INVISIBLE);
                    titleText.setVisibility(View.VISIBLE);
                }
                break;
            case LOCAL:
                if (currentIndex == LOCAL_INDEX) {
                    addButton.setVisibility(View.INVISIBLE);
                    healthButton.setVisibility(View.INVISIBLE);
                    switchView.setVisibility(View.VISIBLE);
                    titleText.setVisibility(View.INVISIBLE);
                    break;
                }
                // 当前页不匹配时不记录类型
                return;
            case NONE:
                // NONE is accepted for two page indexes, NONE_INDEX and HIDDEN_INDEX, and in both
                // cases shows only the label.
                if (currentIndex == HIDDEN_INDEX||currentIndex==NONE_INDEX) {
                    addButton.setVisibility(View.INVISIBLE);
                    healthButton.setVisibility(View.INVISIBLE);
                    switchView.setVisibility(View.INVISIBLE);
                    titleText.setVisibility(View.VISIBLE);
                }
                break;

            case SIMPLE_HEALTH:
                if (currentIndex == SIMPLE_HEALTH_INDEX) {
                    addButton.setVisibility(View.INVISIBLE);
                    healthButton.setVisibility(View.VISIBLE);
                    switchView.setVisibility(View.INVISIBLE);
                    titleText.setVisibility(View.VISIBLE);
                    break;
                }
                // 当前页不匹配时不记录类型
                return;
            default:
                break;
        }
        this.titleType = type;
    }

    public void setOnRightClickListener(OnTitleClickListener onTitleClickListener) {
        this.rightClickListener = onTitleClickListener;
    }

    public void setOnSwitchClickListener(SwitchView.SwitchListener onSwitchClickListener) {
        // The listener is handed straight to the switch view, so switch events go to the caller
        // and not through this class's onClick.
        switchView.setOnSwitchClickListener(onSwitchClickListener);
    }

    private void initView(Context context) {
        // The array is read once at construction, and every later setCurrent indexes into this
        // copy.
        titles = context.getResources().getStringArray(R.array.tab_main_title);
        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        titleText.setSingleLine(true);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.d_38));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The label is centred in the parent, and the left margin shifts that centring slightly to
        // the right.
        layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.d_28);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, TRUE);
        addView(titleText, layoutParams);
        titleText.setText(titles[ADD_GROUP_INDEX]);

        addButton = new ImageButton(context);
        addButton.setOnClickListener(this);
        addButton.setTag("group");
        addButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addButton.setImageResource(R.drawable.add);
        addButton.setBackgroundResource(R.drawable.slt_tabmain_bg);
        addButton.setPadding(getResources().getDimensionPixelSize(R.dimen.d_50), getResources().getDimensionPixelSize(R.dimen.d_29), getResources()
                .getDimensionPixelSize(R.dimen.d_50), getResources().getDimensionPixelSize(R.dimen.d_29));
        // The add and health buttons share the right edge and overlap. setTitleType keeps at most
        // one of them visible at a time.
        layoutParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.d_138), getResources().getDimensionPixelSize(R.dimen.d_96));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, TRUE);
        addView(addButton, layoutParams);

        healthButton = new ImageButton(context);
        healthButton.setOnClickListener(this);
        healthButton.setTag("healthy");
        healthButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        healthButton.setImageResource(R.drawable.to_chat);
        healthButton.setBackgroundResource(R.drawable.slt_tabmain_bg);
        healthButton.setPadding(getResources().getDimensionPixelSize(R.dimen.d_45), getResources().getDimensionPixelSize(R.dimen.d_25), getResources()
                .getDimensionPixelSize(R.dimen.d_45), getResources().getDimensionPixelSize(R.dimen.d_25));
        layoutParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.d_138), getResources().getDimensionPixelSize(R.dimen.d_95));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, TRUE);
        addView(healthButton, layoutParams);
        // Starts hidden, so the first visible state is the add button with the label, matching the
        // default ADD_GROUP type.
        healthButton.setVisibility(View.INVISIBLE);

        switchView = new SwitchView(context);
        layoutParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.d_245), getResources().getDimensionPixelSize(R.dimen.d_50));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, TRUE);
        addView(switchView, layoutParams);
        // The switch view shares the centre with the label, so setTitleType shows one and hides
        // the other.
        switchView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is passed along with the type, so a listener that needs to know which
        // button was pressed must check the view itself.
        if (rightClickListener != null) {
            rightClickListener.onTitleClick(v, titleType);
        }
    }

    /**
     * The index must lie within the title array, or the lookup throws. It does not change which
     * controls are visible; that waits for setTitleType.
     */
    public void setCurrent(int index) {
        currentIndex = index;
        titleText.setText(titles[index]);
    }
}
