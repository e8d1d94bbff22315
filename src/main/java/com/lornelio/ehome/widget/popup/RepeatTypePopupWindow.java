package com.lornelio.ehome.widget.popup;

import android.widget.PopupWindow;

/**
 * 提醒重复类型的弹出窗口。选中的类型以 CodeEvent 发出，RemindShowActivity 收到后将其关闭。
 */
public class RepeatTypePopupWindow extends PopupWindow {
}
