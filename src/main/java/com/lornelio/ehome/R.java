package com.lornelio.ehome;

/** Application resources. */
public final class R {

  public static final class styleable {

    public static final int[] Emojicon = {
      2130771968, 2130771969, 2130771970,
      2130771971
    };
    /** Minimum size of the emojicon. */
    public static final int Emojicon_emojiconSize = 0;

    /**
     * Index in the text the beginning of the inserted textChunk.
     */
    public static final int Emojicon_emojiconTextStart = 1;

    /**
     * Length in the text the end of the inserted textChunk.
     */
    public static final int Emojicon_emojiconTextLength = 2;

    /**
     * Whether to use the system default or not.
     */
    public static final int Emojicon_emojiconUseSystemDefault = 3;

    public static final int[] FlowLayout = {
      android.R.attr.gravity
    };
    /** <p>This symbol is the offset where the
 {@link android.R.attr#gravity}
 attribute's value can be found in the {@link #FlowLayout} array.
     */
    public static final int FlowLayout_android_gravity = 0;

    public static final int[] FlowLayout_Layout = {
      android.R.attr.layout_gravity
    };
    /** <p>This symbol is the offset where the
 {@link android.R.attr#layout_gravity}
 attribute's value can be found in the {@link #FlowLayout_Layout} array.
     */
    public static final int FlowLayout_Layout_android_layout_gravity = 0;

    public static final int[] PullToRefresh = {
      2130771972, 2130771973,
      2130771974, 2130771975,
      2130771976, 2130771977,
      2130771978, 2130771979,
      2130771980, 2130771981,
      2130771982, 2130771983,
      2130771984, 2130771985,
      2130771986, 2130771987,
      2130771988, 2130771989,
      2130771990
    };
    /** Default background for the Refreshable View */
    public static final int PullToRefresh_ptrRefreshableViewBackground = 0;

    /** Default Background for the Header View. If you want your Header View to be
 Transparent, then set this to "@android:color/transparent" */
    public static final int PullToRefresh_ptrHeaderBackground = 1;

    /** Text Color of the Header View. This also sets the color of the 'sub-views' */
    public static final int PullToRefresh_ptrHeaderTextColor = 2;

    /** SubHeader Text Color of the Header View. If not set, this will be the same
 as ptrHeaderTextColor */
    public static final int PullToRefresh_ptrHeaderSubTextColor = 3;

    /** Controls the mode of the PullToRefreshListView */
    public static final int PullToRefresh_ptrMode = 4;

    /** Controls whether the Indicator is shown */
    public static final int PullToRefresh_ptrShowIndicator = 5;

    /** A Drawable to use as the Loading Drawable in the Header View. */
    public static final int PullToRefresh_ptrDrawable = 6;

    /** A Drawable to use for the 'Pull Label' in the Header View. */
    public static final int PullToRefresh_ptrDrawableStart = 7;

    /** A Drawable to use for the 'Release Label' in the Header View. */
    public static final int PullToRefresh_ptrDrawableEnd = 8;

    /** Controls whether the Pull-to-Refresh over-scroll overlay is enabled */
    public static final int PullToRefresh_ptrOverScroll = 9;

    /** A Style to apply to the Header View's main title. */
    public static final int PullToRefresh_ptrHeaderTextAppearance = 10;

    /** A Style to apply to the Header View's sub title. */
    public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;

    /** A Style to use to indicate what/how animations should work in the View. */
    public static final int PullToRefresh_ptrAnimationStyle = 12;

    /** Whether or not the Scrolling while Refreshing feature is enabled. */
    public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;

    /** Whether to have the 'Extras' feature enabled. These are things like 
 'Pull for Last Updated' etc, which are primarily aimed towards the
 use in a ListView. */
    public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;

    /** Whether to have a rotation enabled or not, when using a something other than
 the Default loading drawable. */
    public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;

    /** The Style to apply to the Empty View in the AdapterView components, such
 as a ListView. The only attribute honored by this value is 'background' */
    public static final int PullToRefresh_ptrAdapterViewBackground = 16;

    /** The Drawable set to the 'Loading' View. This is only used with Pull Modes
 which pull to the top */
    public static final int PullToRefresh_ptrDrawableTop = 17;

    /** The Drawable set to the 'Loading' View. This is only used with Pull Modes
 which pull to the bottom */
    public static final int PullToRefresh_ptrDrawableBottom = 18;

    public static final int[] RoundProgressBar = {
      2130771991, 2130771992,
      2130771993, 2130771994,
      2130771995, 2130771996,
      2130771997, 2130771998,
      2130771999
    };
    /** 圆环的颜色 */
    public static final int RoundProgressBar_roundColor = 0;

    /** 圆环进度的颜色 */
    public static final int RoundProgressBar_roundProgressColor = 1;

    /** 圆环内辅助圆环的颜色 */
    public static final int RoundProgressBar_roundInColor = 2;

    /** 圆环的宽度 */
    public static final int RoundProgressBar_roundWidth = 3;

    /** 中间文字的颜色 */
    public static final int RoundProgressBar_textColor = 4;

    /** 中间文字的大小 */
    public static final int RoundProgressBar_textSize = 5;

    /** 最大进度 */
    public static final int RoundProgressBar_max = 6;

    /** 是否显示中间的进度 */
    public static final int RoundProgressBar_textIsDisplayable = 7;

    /** 样式: 0为空心, 1为实心 */
    public static final int RoundProgressBar_style = 8;

    public static final int[] RoundedImageView = {
      android.R.attr.scaleType, 2130772000, 2130772001,
      2130772002, 2130772003,
      2130772004, 2130772005,
      2130772006, 2130772007,
      2130772008, 2130772009,
      2130772010, 2130772011
    };
    /** <p>This symbol is the offset where the
 {@link android.R.attr#scaleType}
 attribute's value can be found in the {@link #RoundedImageView} array.
     */
    public static final int RoundedImageView_android_scaleType = 0;

    public static final int RoundedImageView_riv_corner_radius = 1;

    public static final int RoundedImageView_riv_corner_radius_top_left = 2;

    public static final int RoundedImageView_riv_corner_radius_top_right = 3;

    public static final int RoundedImageView_riv_corner_radius_bottom_left = 4;

    public static final int RoundedImageView_riv_corner_radius_bottom_right = 5;

    public static final int RoundedImageView_riv_border_width = 6;

    public static final int RoundedImageView_riv_border_color = 7;

    public static final int RoundedImageView_riv_mutate_background = 8;

    public static final int RoundedImageView_riv_oval = 9;

    public static final int RoundedImageView_riv_tile_mode = 10;

    public static final int RoundedImageView_riv_tile_mode_x = 11;

    public static final int RoundedImageView_riv_tile_mode_y = 12;

    public static final int[] chart_item = {
      2130772012, 2130772013,
      2130772014, 2130772015,
      2130772016
    };
    public static final int chart_item_barwith = 0;

    public static final int chart_item_xoffset = 1;

    public static final int chart_item_value_text_size = 2;

    public static final int chart_item_key_text_size = 3;

    public static final int chart_item_key_chart_type = 4;

    public static final int[] chatimageview = {
      2130772017
    };
    public static final int chatimageview_bg_img = 0;

    public static final int[] clickitem = {
      2130772018
    };
    public static final int clickitem_background = 0;

    public static final int[] infoicon = {
      2130772019
    };
    public static final int infoicon_icon_width = 0;

    public static final int[] numitem = {
      2130772020, 2130772021,
      2130772022
    };
    public static final int numitem_maxnumber = 0;

    public static final int numitem_minnumber = 1;

    public static final int numitem_currnubmer = 2;

    public static final int[] roundicon = {
      2130772023
    };
    public static final int roundicon_margin = 0;

    public static final int[] setitem = {
      2130772024
    };
    public static final int setitem_basename = 0;

    public static final int[] unread = {
      2130772025
    };
    public static final int unread_needShow = 0;

    public static final int[] whiteicon = {
      2130772026
    };
    public static final int whiteicon_white = 0;
  }

  public static final class style {

    public static final int ActionSheetDialogAnimation = 0x7f0b0000;

    public static final int ActionSheetDialogStyle = 0x7f0b0001;

    public static final int AlertDialogStyle = 0x7f0b0002;

    public static final int ProgressBarHorizontal_color = 0x7f0b0003;

    public static final int Theme_UMDefault = 0x7f0b0004;

    public static final int Theme_UMDialog = 0x7f0b0005;

    public static final int Widget_SeekBar_Normal = 0x7f0b0006;

    public static final int _0_match = 0x7f0b0007;

    public static final int _0_wrap = 0x7f0b0008;

    public static final int bs_set = 0x7f0b0009;

    public static final int btn_another = 0x7f0b000a;

    public static final int btn_check = 0x7f0b000b;

    public static final int btn_default = 0x7f0b000c;

    public static final int btn_login = 0x7f0b000d;

    public static final int btn_type_1 = 0x7f0b000e;

    public static final int btn_type_2 = 0x7f0b000f;

    public static final int chat_time = 0x7f0b0010;

    public static final int chatlist_audio_linear = 0x7f0b0011;

    public static final int contacts_ll = 0x7f0b0012;

    public static final int contacts_text = 0x7f0b0013;

    public static final int contains_match = 0x7f0b0014;

    public static final int contains_match_gray = 0x7f0b0015;

    public static final int dialog_bg = 0x7f0b0016;

    public static final int edt_default = 0x7f0b0017;

    public static final int health_main = 0x7f0b0018;

    public static final int health_set_item = 0x7f0b0019;

    public static final int ib_icon = 0x7f0b001a;

    public static final int ib_main = 0x7f0b001b;

    public static final int match = 0x7f0b001c;

    public static final int match_0 = 0x7f0b001d;

    public static final int match_wrap = 0x7f0b001e;

    public static final int popwin_anim_style = 0x7f0b001f;

    public static final int text_repeat_pop = 0x7f0b0020;

    public static final int time_dialog = 0x7f0b0021;

    public static final int title_app = 0x7f0b0022;

    public static final int umeng_socialize_action_bar_item_im = 0x7f0b0023;

    public static final int umeng_socialize_action_bar_item_tv = 0x7f0b0024;

    public static final int umeng_socialize_action_bar_itemlayout = 0x7f0b0025;

    public static final int umeng_socialize_dialog_anim_fade = 0x7f0b0026;

    public static final int umeng_socialize_dialog_animations = 0x7f0b0027;

    public static final int umeng_socialize_divider = 0x7f0b0028;

    public static final int umeng_socialize_edit_padding = 0x7f0b0029;

    public static final int umeng_socialize_list_item = 0x7f0b002a;

    public static final int umeng_socialize_popup_dialog = 0x7f0b002b;

    public static final int umeng_socialize_popup_dialog_anim = 0x7f0b002c;

    public static final int umeng_socialize_shareboard_animation = 0x7f0b002d;

    public static final int v_divider = 0x7f0b002e;

    public static final int v_divider2 = 0x7f0b002f;

    public static final int v_divider3 = 0x7f0b0030;

    public static final int v_divider_repeat = 0x7f0b0031;

    public static final int wait_dialog = 0x7f0b0032;

    public static final int wrap = 0x7f0b0033;

    public static final int wrap_0 = 0x7f0b0034;

    public static final int wrap_match = 0x7f0b0035;
  }

  public static final class string {

    public static final int ___accept_your_check = 0x7f0a0000;

    public static final int __count = 0x7f0a0001;

    public static final int __enter_fence = 0x7f0a0002;

    public static final int __leave_fence = 0x7f0a0003;

    public static final int _after_get = 0x7f0a0004;

    public static final int _apply_to_family = 0x7f0a0005;

    public static final int _binded_watch = 0x7f0a0006;

    public static final int _change_each_other = 0x7f0a0007;

    public static final int _change_watch = 0x7f0a0008;

    public static final int _continue_ = 0x7f0a0009;

    public static final int _exit_family = 0x7f0a000a;

    public static final int _give_you_send_remind = 0x7f0a000b;

    public static final int _photo_ = 0x7f0a000c;

    public static final int _send_message___enter_look = 0x7f0a000d;

    public static final int _send_you_message = 0x7f0a000e;

    public static final int _unbinded_watch = 0x7f0a000f;

    public static final int _update_now = 0x7f0a0010;

    public static final int _voice_ = 0x7f0a0011;

    public static final int _watch = 0x7f0a0012;

    public static final int _watch_exit_family = 0x7f0a0013;

    public static final int _watch_low_power__ = 0x7f0a0014;

    public static final int _watch_low_power___enter_look = 0x7f0a0015;

    public static final int about = 0x7f0a0016;

    public static final int accept = 0x7f0a0017;

    public static final int accept_join_success = 0x7f0a0018;

    public static final int accpet = 0x7f0a0019;

    public static final int add = 0x7f0a001a;

    public static final int add_friend = 0x7f0a001b;

    public static final int add_from_contacts = 0x7f0a001c;

    public static final int add_from_friends = 0x7f0a001d;

    public static final int add_group = 0x7f0a001e;

    public static final int add_group_member = 0x7f0a001f;

    public static final int add_group_title = 0x7f0a0020;

    public static final int add_member = 0x7f0a0021;

    public static final int add_phone_contact = 0x7f0a0022;

    public static final int add_phone_number = 0x7f0a0023;

    public static final int add_remind = 0x7f0a0024;

    public static final int add_you_friend = 0x7f0a0025;

    public static final int added = 0x7f0a0026;

    public static final int age = 0x7f0a0027;

    public static final int all_day_consume = 0x7f0a0028;

    public static final int all_day_km = 0x7f0a0029;

    public static final int all_day_step = 0x7f0a002a;

    public static final int all_hour_consume = 0x7f0a002b;

    public static final int all_hour_km = 0x7f0a002c;

    public static final int all_hour_step = 0x7f0a002d;

    public static final int all_month_consume = 0x7f0a002e;

    public static final int all_month_km = 0x7f0a002f;

    public static final int all_month_step = 0x7f0a0030;

    public static final int all_week_consume = 0x7f0a0031;

    public static final int all_week_km = 0x7f0a0032;

    public static final int all_week_step = 0x7f0a0033;

    public static final int and_ca = 0x7f0a0034;

    public static final int and_hour = 0x7f0a0035;

    public static final int and_mile = 0x7f0a0036;

    public static final int and_step = 0x7f0a0037;

    public static final int app_name = 0x7f0a0038;

    public static final int app_picker_name = 0x7f0a0039;

    public static final int apply_add = 0x7f0a003a;

    public static final int apply_add_to = 0x7f0a003b;

    public static final int apply_to_join = 0x7f0a003c;

    public static final int be_invited = 0x7f0a003d;

    public static final int be_remove_from_group = 0x7f0a003e;

    public static final int bind = 0x7f0a003f;

    public static final int bind_watch = 0x7f0a0040;

    public static final int bind_watch_tip1 = 0x7f0a0041;

    public static final int bind_watch_tip2 = 0x7f0a0042;

    public static final int bind_watch_tip3 = 0x7f0a0043;

    public static final int bookmark_picker_name = 0x7f0a0044;

    public static final int boy = 0x7f0a0045;

    public static final int burn_calories = 0x7f0a0046;

    public static final int burn_calories_unit = 0x7f0a0047;

    /** QR */
    public static final int button_add_calendar = 0x7f0a0048;

    public static final int button_add_contact = 0x7f0a0049;

    public static final int button_book_search = 0x7f0a004a;

    public static final int button_cancel = 0x7f0a004b;

    public static final int button_custom_product_search = 0x7f0a004c;

    public static final int button_dial = 0x7f0a004d;

    public static final int button_email = 0x7f0a004e;

    public static final int button_get_directions = 0x7f0a004f;

    public static final int button_mms = 0x7f0a0050;

    public static final int button_ok = 0x7f0a0051;

    public static final int button_open_browser = 0x7f0a0052;

    public static final int button_product_search = 0x7f0a0053;

    public static final int button_search_book_contents = 0x7f0a0054;

    public static final int button_share_app = 0x7f0a0055;

    public static final int button_share_bookmark = 0x7f0a0056;

    public static final int button_share_by_email = 0x7f0a0057;

    public static final int button_share_by_sms = 0x7f0a0058;

    public static final int button_share_clipboard = 0x7f0a0059;

    public static final int button_share_contact = 0x7f0a005a;

    public static final int button_show_map = 0x7f0a005b;

    public static final int button_sms = 0x7f0a005c;

    public static final int button_web_search = 0x7f0a005d;

    public static final int button_wifi = 0x7f0a005e;

    public static final int buy_tip = 0x7f0a005f;

    public static final int can_not_join_self_family = 0x7f0a0060;

    public static final int cancel = 0x7f0a0061;

    public static final int change_img = 0x7f0a0062;

    public static final int change_target = 0x7f0a0063;

    public static final int change_user_tip = 0x7f0a0064;

    public static final int change_watch = 0x7f0a0065;

    public static final int chat = 0x7f0a0066;

    public static final int chat_room_un_valid = 0x7f0a0067;

    public static final int chat_set = 0x7f0a0068;

    public static final int check_code_error = 0x7f0a0069;

    public static final int check_code_not_empty = 0x7f0a006a;

    public static final int check_update = 0x7f0a006b;

    public static final int china_elecom = 0x7f0a006c;

    public static final int china_elecom_number = 0x7f0a006d;

    public static final int china_elecom_url = 0x7f0a006e;

    public static final int china_move = 0x7f0a006f;

    public static final int china_move_number = 0x7f0a0070;

    public static final int china_move_url = 0x7f0a0071;

    public static final int china_unicom = 0x7f0a0072;

    public static final int china_unicom_number = 0x7f0a0073;

    public static final int china_unicom_url = 0x7f0a0074;

    public static final int choose_from_dcim = 0x7f0a0075;

    public static final int clean_cache_fail = 0x7f0a0076;

    public static final int clean_cache_success = 0x7f0a0077;

    public static final int clean_data = 0x7f0a0078;

    public static final int clean_record = 0x7f0a0079;

    public static final int clean_record_ok = 0x7f0a007a;

    public static final int climb = 0x7f0a007b;

    public static final int climb_switch = 0x7f0a007c;

    public static final int climbing = 0x7f0a007d;

    public static final int close_volume = 0x7f0a007e;

    public static final int cm = 0x7f0a007f;

    public static final int confirm = 0x7f0a0080;

    public static final int connect_fail = 0x7f0a0081;

    public static final int connect_server_failed = 0x7f0a0082;

    public static final int connecting_hardly = 0x7f0a0083;

    public static final int consume_cal = 0x7f0a0084;

    public static final int contacts = 0x7f0a0085;

    public static final int contacts_delet_info = 0x7f0a0086;

    public static final int contacts_delet_title = 0x7f0a0087;

    public static final int contacts_exit_tip = 0x7f0a0088;

    public static final int contacts_manager = 0x7f0a0089;

    public static final int contacts_synchronized_in_watch = 0x7f0a008a;

    public static final int content = 0x7f0a008b;

    public static final int contents_contact = 0x7f0a008c;

    public static final int contents_email = 0x7f0a008d;

    public static final int contents_location = 0x7f0a008e;

    public static final int contents_phone = 0x7f0a008f;

    public static final int contents_sms = 0x7f0a0090;

    public static final int contents_text = 0x7f0a0091;

    public static final int cost_qurry = 0x7f0a0092;

    public static final int cost_qurry_info = 0x7f0a0093;

    public static final int count_step_switch = 0x7f0a0094;

    public static final int creat_at = 0x7f0a0095;

    public static final int create_family = 0x7f0a0096;

    public static final int create_group_info = 0x7f0a0097;

    public static final int crop_photo = 0x7f0a0098;

    public static final int curr_time = 0x7f0a0099;

    public static final int current_rate = 0x7f0a009a;

    public static final int day = 0x7f0a009b;

    public static final int day_total_sleep_name = 0x7f0a009c;

    public static final int deep_sleep = 0x7f0a009d;

    public static final int deep_sleep_time = 0x7f0a009e;

    public static final int define_roundedimageview = 0x7f0a009f;

    public static final int delete = 0x7f0a00a0;

    public static final int delete_friend = 0x7f0a00a1;

    public static final int delete_friend_confirm = 0x7f0a00a2;

    public static final int delete_member_success = 0x7f0a00a3;

    public static final int device_number = 0x7f0a00a4;

    public static final int device_number_not_phone = 0x7f0a00a5;

    public static final int device_param_is_null = 0x7f0a00a6;

    public static final int device_status_bind = 0x7f0a00a7;

    public static final int device_un_valid = 0x7f0a00a8;

    public static final int device_user_already_bind = 0x7f0a00a9;

    public static final int device_user_not_bind = 0x7f0a00aa;

    public static final int device_user_not_in_family = 0x7f0a00ab;

    public static final int done = 0x7f0a00ac;

    public static final int done_open_watch = 0x7f0a00ad;

    public static final int download_not_finish = 0x7f0a00ae;

    public static final int edit = 0x7f0a00af;

    public static final int end_time = 0x7f0a00b0;

    public static final int enter_family__ = 0x7f0a00b1;

    public static final int enter_family___everything_clear = 0x7f0a00b2;

    public static final int every_day = 0x7f0a00b3;

    public static final int every_month = 0x7f0a00b4;

    public static final int every_week = 0x7f0a00b5;

    public static final int everyday = 0x7f0a00b6;

    public static final int everymouth = 0x7f0a00b7;

    public static final int everyweek = 0x7f0a00b8;

    public static final int everyworkday = 0x7f0a00b9;

    public static final int everyyear = 0x7f0a00ba;

    public static final int family = 0x7f0a00bb;

    public static final int family_add = 0x7f0a00bc;

    public static final int family_code_ = 0x7f0a00bd;

    public static final int family_code_null = 0x7f0a00be;

    public static final int family_manager = 0x7f0a00bf;

    public static final int family_member = 0x7f0a00c0;

    public static final int family_member_list = 0x7f0a00c1;

    public static final int family_name = 0x7f0a00c2;

    public static final int family_name_not_null = 0x7f0a00c3;

    public static final int family_un_valid = 0x7f0a00c4;

    public static final int family_user_already_in_family = 0x7f0a00c5;

    public static final int family_user_repeat_invite = 0x7f0a00c6;

    public static final int female = 0x7f0a00c7;

    public static final int fence = 0x7f0a00c8;

    public static final int fence_name = 0x7f0a00c9;

    public static final int fence_set = 0x7f0a00ca;

    public static final int find_new_friend = 0x7f0a00cb;

    public static final int find_new_version = 0x7f0a00cc;

    public static final int finishi = 0x7f0a00cd;

    public static final int firmware_update = 0x7f0a00ce;

    public static final int friend = 0x7f0a00cf;

    public static final int friend_list = 0x7f0a00d0;

    public static final int friend_user_not_in_family = 0x7f0a00d1;

    public static final int get_check_code = 0x7f0a00d2;

    public static final int get_current_data = 0x7f0a00d3;

    public static final int girl = 0x7f0a00d4;

    public static final int go_to_look = 0x7f0a00d5;

    public static final int group_chat = 0x7f0a00d6;

    public static final int group_list = 0x7f0a00d7;

    public static final int group_message_notify = 0x7f0a00d8;

    public static final int group_name_not_null = 0x7f0a00d9;

    public static final int had_add = 0x7f0a00da;

    public static final int had_invited = 0x7f0a00db;

    public static final int had_read = 0x7f0a00dc;

    public static final int had_send = 0x7f0a00dd;

    public static final int have_no_more_data = 0x7f0a00de;

    public static final int headImg = 0x7f0a00df;

    public static final int health_info_null = 0x7f0a00e0;

    public static final int health_input_moreinfo = 0x7f0a00e1;

    public static final int healthy = 0x7f0a00e2;

    public static final int healthy_manager = 0x7f0a00e3;

    public static final int healthy_set = 0x7f0a00e4;

    public static final int healthy_tip = 0x7f0a00e5;

    public static final int heart_rate = 0x7f0a00e6;

    public static final int heart_rate_ = 0x7f0a00e7;

    public static final int heart_rate_count = 0x7f0a00e8;

    public static final int heart_rate_data = 0x7f0a00e9;

    public static final int heart_rate_switch = 0x7f0a00ea;

    public static final int help_and_feedback = 0x7f0a00eb;

    public static final int high_unit = 0x7f0a00ec;

    public static final int hight = 0x7f0a00ed;

    public static final int hint_remind_title = 0x7f0a00ee;

    public static final int history_clear_one_history_text = 0x7f0a00ef;

    public static final int history_clear_text = 0x7f0a00f0;

    public static final int history_email_title = 0x7f0a00f1;

    public static final int history_empty = 0x7f0a00f2;

    public static final int history_empty_detail = 0x7f0a00f3;

    public static final int history_rate = 0x7f0a00f4;

    public static final int history_send = 0x7f0a00f5;

    public static final int history_title = 0x7f0a00f6;

    public static final int hours = 0x7f0a00f7;

    public static final int image = 0x7f0a00f8;

    public static final int input_check_code_to_login = 0x7f0a00f9;

    public static final int input_family_number = 0x7f0a00fa;

    public static final int input_fence_remark_content = 0x7f0a00fb;

    public static final int input_fence_remark_title = 0x7f0a00fc;

    public static final int input_imei_content = 0x7f0a00fd;

    public static final int input_imei_length_error = 0x7f0a00fe;

    public static final int input_imei_title = 0x7f0a00ff;

    public static final int input_watch_number = 0x7f0a0100;

    public static final int invite = 0x7f0a0101;

    public static final int invite_member = 0x7f0a0102;

    public static final int invited_info1 = 0x7f0a0103;

    public static final int invited_info2 = 0x7f0a0104;

    public static final int invited_to_family = 0x7f0a0105;

    public static final int join = 0x7f0a0106;

    public static final int join_add = 0x7f0a0107;

    public static final int kc = 0x7f0a0108;

    public static final int kg = 0x7f0a0109;

    public static final int km = 0x7f0a010a;

    public static final int knowned = 0x7f0a010b;

    public static final int last_update = 0x7f0a010c;

    public static final int lately = 0x7f0a010d;

    public static final int leave__over = 0x7f0a010e;

    public static final int leave_to_cancel_send = 0x7f0a010f;

    public static final int library_roundedimageview_author = 0x7f0a0110;

    public static final int library_roundedimageview_authorWebsite = 0x7f0a0111;

    public static final int library_roundedimageview_isOpenSource = 0x7f0a0112;

    public static final int library_roundedimageview_libraryDescription = 0x7f0a0113;

    /** ------- roundedimageview 开源库 ------------- 引用信息 */
    public static final int library_roundedimageview_libraryName = 0x7f0a0114;

    public static final int library_roundedimageview_libraryVersion = 0x7f0a0115;

    public static final int library_roundedimageview_libraryWebsite = 0x7f0a0116;

    public static final int library_roundedimageview_licenseId = 0x7f0a0117;

    public static final int library_roundedimageview_repositoryLink = 0x7f0a0118;

    public static final int light = 0x7f0a0119;

    public static final int light_sleep = 0x7f0a011a;

    public static final int listen = 0x7f0a011b;

    public static final int listen_wait_ = 0x7f0a011c;

    public static final int little_chat = 0x7f0a011d;

    public static final int local = 0x7f0a011e;

    public static final int local_device_info = 0x7f0a011f;

    public static final int login = 0x7f0a0120;

    public static final int login_failed = 0x7f0a0121;

    public static final int login_success = 0x7f0a0122;

    public static final int logout = 0x7f0a0123;
  }
}
