/*
 * Marks a component whose refresh method callers can invoke without arguments.
 */
package com.lornelio.ehome.ui.base;

public interface Refreshable {
    void refresh();
}
