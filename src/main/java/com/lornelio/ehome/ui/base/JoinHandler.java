/*
 * Single callback that receives the WatchNameFragment it should handle.
 */
package com.lornelio.ehome.ui.base;

import com.lornelio.ehome.ui.join.WatchNameFragment;

/**
 * Callback
 */
public interface JoinHandler {
    void handle(WatchNameFragment watchNameFragment);
}
