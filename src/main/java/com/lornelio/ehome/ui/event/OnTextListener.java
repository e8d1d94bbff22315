/*
 * Single-method listener; its onEvent receives a CodeTextEvent instance.
 */
package com.lornelio.ehome.ui.event;

import com.lornelio.ehome.ui.model.CodeTextEvent;

public interface OnTextListener {
    void onEvent(CodeTextEvent event);
}
