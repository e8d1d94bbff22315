/*
 * Offers two dispatch entry points and a Listener interface; both dispatch bodies are empty.
 */
package com.lornelio.ehome.sdk;

public class EventDispatcher {

    public void dispatch(Listener listener) {
    }

    public void dispatch() {
    }

    public interface Listener {
    }
}
