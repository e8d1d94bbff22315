/*
 * Single-method listener; its onEvent receives a StatusEvent instance.
 */
package com.lornelio.ehome.ui.event;

import com.lornelio.ehome.ui.model.StatusEvent;

public interface OnStatusChangeListener {
    void onEvent(StatusEvent event);
}
