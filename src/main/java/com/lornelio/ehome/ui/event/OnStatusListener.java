/*
 * Single-method listener; its onEvent receives a RefreshEvent instance.
 */
package com.lornelio.ehome.ui.event;

import com.lornelio.ehome.ui.model.RefreshEvent;

public interface OnStatusListener {
    void onEvent(RefreshEvent event);
}
