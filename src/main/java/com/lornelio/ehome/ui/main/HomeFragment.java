/*
 * Hosts five tabs of the home screen in one child container, driven by a row of image buttons and
 * a title bar. selectTab is the main entry: the controller marks the button, the title view gets
 * the index, then switchTab runs one child transaction and the title type is set per tab. Chat,
 * contacts and local stay added and are only shown or hidden. Health is attached or detached, and
 * the personal fragment is added on entry and removed on leaving. The selected position survives
 * recreation through the saved bundle.
 */
package com.lornelio.ehome.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;

import com.lornelio.ehome.R;
import com.lornelio.ehome.app.badge.MainBadgePresenter;
import com.lornelio.ehome.sdk.NoticePushHandler;
import com.lornelio.ehome.sdk.db.FamilyDao;
import com.lornelio.ehome.sdk.db.FriendDao;
import com.lornelio.ehome.ui.base.BaseFragment;
import com.lornelio.ehome.ui.base.Refreshable;
import com.lornelio.ehome.ui.chat.LastChatFragment;
import com.lornelio.ehome.ui.contacts.ContactsPagerFragment;
import com.lornelio.ehome.ui.contacts.CreateGroupActivity;
import com.lornelio.ehome.ui.healthy.HealthMainFragment;
import com.lornelio.ehome.ui.local.LocalMapFragment;
import com.lornelio.ehome.ui.set.FamilyFragment;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.SwitchView;
import com.lornelio.ehome.widget.title.TabMainTitleView;
import com.lornelio.ehome.widget.unread.UnreadImageButton;

/**
 * <pre>
 *  1.消息首页
 *  2.联系人
 *  3.本地
 *  4.运动
 *  5.个人
 * </pre>
 *
 */
public class HomeFragment extends BaseFragment implements Refreshable, SwitchView.SwitchListener,
        TabMainTitleView.OnTitleClickListener {

    /**
     * Request codes handed to the chat and contacts children along with this fragment as their
     * target.
     */
    private static final int CHAT_REQUEST_CODE = 10001;
    private static final int CONTACTS_REQUEST_CODE = 10002;
    /** 保存运行状态 */
    private static final String SAVE_INSTANCE_KEY = "saveInstance";
    //bundle恢复存的
    private static final String POSITION_KEY = "position";

    /**Home界面对象*/
    private HomeFragment self;
    /**ContentView*/
    private View rootView;

    // ------------------------------------
    /*
     * 头部View
     */
    private TabMainTitleView titleView;

    // ------------------------------------
    /*
     * 子Fragment
     */
    /** 子Fragment管理器 */
    private FragmentManager childFragmentManger;

    /**第一个Tab消息列表*/
    private LastChatFragment imFragment;
    /**第二个Tab联系人列表*/
    private ContactsPagerFragment contactsFragment;
    /**第三个Tab地图相关*/
    private LocalMapFragment mapFragment;
    /**第四个Tab运动相关*/
    private HealthMainFragment healthMainFragment;
    /**第五个Tab我的界面*/
    private FamilyFragment selfFragment;


    // ------------------------------------
    /*
     * 切换Tab
     */
    private TabButtonController tabButtonController;
    /** 记录当前选中的Tab,避免重复切换 */
    private int selectedTab = -1;

    /**
     * self is set here; initViews and addTabFragments pass it as listener and as target fragment,
     * so they rely on this having run first.
     */
    @Override
    protected int getLayoutId() {
        this.self = this;
        return R.layout.fragment_main;
    }

    @Override
    protected void initViews(View view) {
        // rootView must be assigned before the controller is built on the next lines, because the
        // controller's field initializer looks up all five buttons through rootView.
        this.rootView = view;
        this.childFragmentManger = getChildFragmentManager();
        this.tabButtonController = new TabButtonController();

        this.titleView = (TabMainTitleView)view.findViewById(R.id.tmtv_tabmain);
        // The badge presenter binding made here is released by unbindAll in onDestroyView.
        MainBadgePresenter.getInstance().bindTitleView(titleView);
        this.titleView.setOnRightClickListener(this.self);
        this.titleView.setOnSwitchClickListener(this.self);

        // Needs childFragmentManger, which is set above.
        addTabFragments();
    }

    // ------------------------------------
    @Override
    protected void onViewReady() {
        Bundle savedInstanceState = getSavedState();
        // 保存And恢复的需求
        if (savedInstanceState != null && savedInstanceState.getBoolean(SAVE_INSTANCE_KEY)) {
            //bundle恢复存入的
            this.selectTab(savedInstanceState.getInt(POSITION_KEY));
        } else {
            // A fresh start only switches fragments: button 0 is already selected by the
            // controller's constructor, and the title type is not changed on this path.
            this.switchTab(0);
        }

        getConfig().syncData();

        // Registers MainPushHandler for four notice keys, passed as given.
        this.addPushHandler(new MainPushHandler(this), NoticePushHandler.NoticeKey.of(4136, 3),
                NoticePushHandler.NoticeKey.of(4151, 3),
                NoticePushHandler.NoticeKey.of(4150, 3), NoticePushHandler.NoticeKey.of(4128, 3));
    }

    final void refreshTabs() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 只保存当前的Position
        outState.putBoolean(SAVE_INSTANCE_KEY, true);
        // Stores selectedTab, the position last passed to switchTab, which onViewReady hands back
        // to selectTab after recreation.
        outState.putInt(POSITION_KEY, this.selectedTab);
        super.onSaveInstanceState(outState);
    }

    /**
     * 添加子Tab
     */
    private void addTabFragments() {

        // Activity恢复时可能已存在
        this.imFragment = (LastChatFragment) this.childFragmentManger
                .findFragmentByTag(LastChatFragment.class.getName());
        // Children are looked up by their class-name tag, the same tag used when adding below.
        // After recreation the restored instance is reused instead of a second copy being added.
        if (this.imFragment == null) {
            this.imFragment = new LastChatFragment();
        }
        // The target is set every time, also on a restored instance, so each child points at the
        // current HomeFragment.
        this.imFragment.setTargetFragment(self, CHAT_REQUEST_CODE);

        this.contactsFragment = (ContactsPagerFragment) this.childFragmentManger
                .findFragmentByTag(ContactsPagerFragment.class.getName());
        if (this.contactsFragment == null) {
            this.contactsFragment = new ContactsPagerFragment();
        }
        this.contactsFragment.setTargetFragment(self, CONTACTS_REQUEST_CODE);

        this.mapFragment = (LocalMapFragment) this.childFragmentManger
                .findFragmentByTag(LocalMapFragment.class.getName());
        if (this.mapFragment == null) {
            this.mapFragment = new LocalMapFragment();
        }

        // All three go in one transaction, and any already added is skipped. Newly added ones
        // start visible in the same container until switchTab hides the others.
        FragmentTransaction fragmentTransAction = this.childFragmentManger.beginTransaction();
        if (!this.imFragment.isAdded()) {
            fragmentTransAction.add(R.id.fl_tabmain, this.imFragment, this.imFragment.getClass().getName());
        }
        if (!this.contactsFragment.isAdded()) {
            fragmentTransAction.add(R.id.fl_tabmain, this.contactsFragment, this.contactsFragment.getClass().getName());
        }
        if (!this.mapFragment.isAdded()) {
            fragmentTransAction.add(R.id.fl_tabmain, this.mapFragment, this.mapFragment.getClass().getName());
        }
        fragmentTransAction.commit();
    }

    /**
     * 切换Tab选择，相关Fragment切换
     */
    private void switchTab(int position) {
        // Same position returns with no transaction. Because selectedTab starts at -1, the first
        // call always proceeds.
        if (this.selectedTab == position) {
            return;
        }
        FragmentTransaction fragmentTransAction = this.childFragmentManger.beginTransaction();
        // Each case builds the whole visible state. Contacts (1) and local (2) only toggle show
        // and hide. Health (3) is detached on leaving, so its view is destroyed but the instance
        // is kept. The personal tab (4) is removed and its field nulled, so it is built again on
        // the next visit.
        switch (position) {
            case 1:
                fragmentTransAction
                        .show(this.contactsFragment)
                        .hide(this.imFragment);
                if (this.healthMainFragment != null) {
                    fragmentTransAction.detach(this.healthMainFragment);
                }
                if (this.selfFragment != null) {
                    fragmentTransAction.remove(this.selfFragment);
                    this.selfFragment = null;
                }
                fragmentTransAction.hide(this.mapFragment);
                break;
            case 2:
                fragmentTransAction
                        .show(this.mapFragment)
                        .hide(this.imFragment);
                if (this.healthMainFragment != null) {
                    fragmentTransAction.detach(this.healthMainFragment);
                }
                if (this.selfFragment != null) {
                    fragmentTransAction.remove(this.selfFragment);
                    this.selfFragment = null;
                }
                fragmentTransAction.hide(this.contactsFragment);
                break;
            case 3:
                // The tag lookup comes first, so a restored instance is attached rather than a
                // duplicate added.
                if (this.healthMainFragment == null) {
                    this.healthMainFragment = (HealthMainFragment) this.childFragmentManger
                            .findFragmentByTag(HealthMainFragment.class.getName());
                    if (this.healthMainFragment == null) {
                        this.healthMainFragment = new HealthMainFragment();
                        fragmentTransAction.add(R.id.fl_tabmain, this.healthMainFragment,
                                this.healthMainFragment.getClass().getName());
                    } else {
                        fragmentTransAction.attach(this.healthMainFragment);
                    }
                } else {
                    fragmentTransAction.attach(this.healthMainFragment);
                }
                fragmentTransAction.hide(this.imFragment);
                if (this.selfFragment != null) {
                    fragmentTransAction.remove(this.selfFragment);
                    this.selfFragment = null;
                }
                fragmentTransAction
                        .hide(this.contactsFragment)
                        .hide(this.mapFragment);
                break;
            case 4:
                // The field is null after every leave of this tab, so the tag lookup or a new
                // instance runs again here.
                if (this.selfFragment == null) {
                    // Activity恢复时可能已存在
                    this.selfFragment = (FamilyFragment) this.childFragmentManger
                            .findFragmentByTag(FamilyFragment.class.getName());
                    if (this.selfFragment == null) {
                        this.selfFragment = new FamilyFragment();
                    }
                }
                // The isAdded guard keeps a restored, already added instance from being added
                // twice under the same tag.
                if (!this.selfFragment.isAdded()) {
                    fragmentTransAction.add(R.id.fl_tabmain, this.selfFragment, this.selfFragment
                            .getClass().getName());
                }
                if (this.healthMainFragment != null) {
                    fragmentTransAction.detach(this.healthMainFragment);
                }

                // Nothing is shown explicitly here: a newly added fragment is visible by default,
                // and the three persistent tabs are hidden.
                fragmentTransAction
                        .hide(this.contactsFragment)
                        .hide(this.mapFragment)
                        .hide(this.imFragment);
                break;

            // Any position other than 1 to 4 lands here and shows chat. For example, switchTab(7)
            // shows chat and records selectedTab as 7.
            default:
                fragmentTransAction
                        .show(this.imFragment)
                        .hide(this.contactsFragment)
                        .hide(this.mapFragment);
                if (this.healthMainFragment != null) {
                    fragmentTransAction.detach(this.healthMainFragment);
                }
                if (this.selfFragment != null) {
                    fragmentTransAction.remove(this.selfFragment);
                    Logger.debug(this, "homeFragment is " + this.selfFragment);
                    this.selfFragment = null;
                }
                break;
        }
        // selectedTab is updated before commit. Commit only schedules the transaction, so the
        // early-return check already sees the new position.
        this.selectedTab = position;
        fragmentTransAction.commit();
    }

    /**
     * <pre>
     * 切换Tab
     *
     * 1.底部Button设置
     * 2.Fragment切换
     * 3.标题栏切换
     * </pre>
     *
     * @param index
     */
    public void selectTab(int index) {
        // Order matters: the button and title are updated, then onTabSelected runs switchTab. The
        // index-3 branch below relies on switchTab having assigned healthMainFragment.
        this.tabButtonController.setSelectedIndex(index);
        this.titleView.setCurrent(index);
        this.tabButtonController.onTabSelected(index);
        // 1.联系人Tab
        if (index == 1) {
            // Contacts are refreshed on each selectTab(1), even when that tab was already showing.
            this.contactsFragment.refreshOnTabClick();
        }
        // 3.运动Tab
        if (index == 3) {
            this.healthMainFragment.onDataUpdated();
        }
    }

    public void refreshChat() {
        // DelayedHomeRefreshTask calls this after selectTab(0).
        this.imFragment.sortChats();
    }

    @Override
    public void showLocalList() {
        // Both callbacks pass a fixed mode to the map fragment: 1 here and 2 in showLocalMap.
        // onTabSelected feeds the title's switch type through the same setter.
        if (this.mapFragment != null) {
            this.mapFragment.setViewMode(1);
        }
    }

    @Override
    public void showLocalMap() {
        if (this.mapFragment != null) {
            this.mapFragment.setViewMode(2);
        }
    }

    @Override
    public void onTitleClick(View titleView, TabMainTitleView.TitleType titleType) {
        switch (titleType) {
            case ADD_GROUP:
                // The toast blocks only when both counts are zero. For example, 0 friends and 0
                // from countType1 shows the toast, while 1 friend opens CreateGroupActivity.
                if(FriendDao.countFriends()==0&& FamilyDao.countType1()==0){
                    ToastUtil.showToastRes(getBaseActivity(), R.string.please_to_add_friend);
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(this.getBaseActivity(), CreateGroupActivity.class);
                this.openPage(intent);
                break;
            case SIMPLE_HEALTH:
                // This title type is set only in onTabSelected for index 3, after switchTab has
                // assigned healthMainFragment.
                this.healthMainFragment.openMemberDetail();
                break;
            default:
                break;
        }
    }

    /**
     * 切换到联系人界面
     */
    @Override
    public void refresh() {
        // 点击Tab1
        this.tabButtonController.onClick(this.tabButtonController.tabButtons[1]);
    }

    /**
     * 内存不足时的处理入口,目前不做处理
     */
    public void trimMemory(int level) {
        switch (level) {
            default:
                return;
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the bindings made in initViews and in the controller's constructor.
        MainBadgePresenter.getInstance().unbindAll();
        super.onDestroyView();
    }


    /**
     * <pre>
     * 切换Tab按钮控制类
     *
     * 1.设置按钮监听器
     * 2.设置跳转到的Tab事件
     * </pre>
     *
     * <pre>
     * 使用方法
     * 1.初始化<code>tabButtonController</code>
     * 2.设置选中状态
     *   <code>tabButtonController.setSelectedIndex(index);</code>
     * 3.切换UI使用<code>tabButtonController.onTabSelected(index);</code>
     * </pre>
     *
     */
    private class TabButtonController implements View.OnClickListener {

        /**
         * This initializer runs before the constructor body and reads rootView, so the controller
         * can only be built after rootView is set. Array order defines the tab indices 0 to 4 used
         * everywhere else.
         */
        public ImageButton[] tabButtons = new ImageButton[]{
                (ImageButton) rootView.findViewById(R.id.ib_chat),
                (ImageButton) rootView.findViewById(R.id.ib_contacts),
                (ImageButton) rootView.findViewById(R.id.ib_local),
                (ImageButton) rootView.findViewById(R.id.ib_healthy),
                (ImageButton) rootView.findViewById(R.id.ib_me)
        };

        public void setTabEnabled(int positon, boolean enable){
            tabButtons[positon].setEnabled(enable);
        }

        /**
         * The casts below need the chat, contacts and me buttons to be UnreadImageButton in the
         * layout, or a ClassCastException is thrown.
         */
        public TabButtonController() {
            super();
            // 添加监听
            MainBadgePresenter.getInstance().bindChatButton((UnreadImageButton) tabButtons[0]);
            MainBadgePresenter.getInstance().bindContactsButton((UnreadImageButton) tabButtons[1]);
            MainBadgePresenter.getInstance().bindMeButton((UnreadImageButton) tabButtons[4]);
            // 默认选中第一个
            tabButtons[0].setSelected(true);
            for (int i = 0; i < tabButtons.length; i++) {
                // The stored index is what onClick reads back to know which tab was tapped.
                tabButtons[i].setTag(R.id.tag_positon, i);
                tabButtons[i].setOnClickListener(this);
            }
        }

        /**
         * 设置当前选中的tab
         */
        public void setSelectedIndex(int index) {
            // Exactly one button ends up selected. For example, index 2 selects button 2 and
            // clears the other four. This index is kept apart from the outer selectedTab.
            this.selectedIndex = index;

            for (int i = 0; i < tabButtons.length; i++) {
                if (i == index) {
                    tabButtons[i].setSelected(true);
                } else {
                    tabButtons[i].setSelected(false);
                }
            }
        }

        /**
         * 当前选中的tab
         *
         * @return
         */
        public int getSelectedIndex() {
            return selectedIndex;
        }

        @Override
        public void onClick(View v) {
            // The selected state set by setSelectedIndex decides the branch. A second tap on the
            // current tab goes to onTabReselected and changes nothing.
            int position = (Integer) v.getTag(R.id.tag_positon);
            //已经选中时再次点击
            if (v.isSelected()) {
                this.onTabReselected(position);
            } else {
                selectTab(position);
            }
        }

        /** 当前选中的tab */
        private int selectedIndex;

        /**
         * <pre>
         * TAB选择事件
         *
         * 1.应用相关的切换动作(包括Fragment和标题.)
         * 2.标题需要进行相关的更新
         *   a.首页的标题需要显示为+号
         *   b.地图页同步切换状态
         * </pre>
         *
         * @param index
         */
        private void onTabSelected(int index) {
            // Fragments are switched first, then the title type is set. For tab 2 the map's view
            // mode is copied from the title's switch, so the map matches the switch state on
            // entry.
            switchTab(index);
            if (index == 0) {
                titleView.setTitleType(TabMainTitleView.TitleType.ADD_GROUP);
            } else if (index == 2) {
                titleView.setTitleType(TabMainTitleView.TitleType.LOCAL);
                mapFragment.setViewMode(titleView.getSwitchType());
            } else if (index == 3) {
                titleView.setTitleType(TabMainTitleView.TitleType.SIMPLE_HEALTH);
            } else {
                titleView.setTitleType(TabMainTitleView.TitleType.NONE);
            }

        }

        // ------------------------------------
        /**
         * TAB再次选择事件,目前只记录日志
         *
         * @param index
         *            指定Tab
         */
        private void onTabReselected(int index) {
            Logger.debug(this, "onClickAgain");
        }

    }

}
