/*
 * Listener told either a chosen string value through onSetOk, or onBack.
 */
package com.lornelio.ehome.ui.base;

public interface OnBackSetListener {
    void onSetOk(String setValue);
    void onBack();
}
