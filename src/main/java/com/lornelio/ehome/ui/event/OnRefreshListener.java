/*
 * Single-method listener; its onEvent receives a SettingEvent instance.
 */
package com.lornelio.ehome.ui.event;

import com.lornelio.ehome.ui.model.SettingEvent;

public interface OnRefreshListener {
    void onEvent(SettingEvent event);
}
