/*
 * Single-method listener; its onEvent receives a ResetEvent instance.
 */
package com.lornelio.ehome.ui.event;

import com.lornelio.ehome.ui.model.ResetEvent;

public interface OnResetListener {
    void onEvent(ResetEvent event);
}
