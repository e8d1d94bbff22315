/*
 * Listener overloaded to receive either a CodeTextEvent or a CodeEvent.
 */
package com.lornelio.ehome.ui.event;

import com.lornelio.ehome.ui.model.CodeEvent;
import com.lornelio.ehome.ui.model.CodeTextEvent;

public interface OnCodeListener {
    void onEvent(CodeTextEvent event);
    void onEvent(CodeEvent event);
}
