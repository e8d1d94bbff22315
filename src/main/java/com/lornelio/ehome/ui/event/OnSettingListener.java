/*
 * Single-method listener; its onEvent receives a FamilyEvent instance.
 */
package com.lornelio.ehome.ui.event;

import com.lornelio.ehome.ui.model.FamilyEvent;

public interface OnSettingListener {
    void onEvent(FamilyEvent event);
}
