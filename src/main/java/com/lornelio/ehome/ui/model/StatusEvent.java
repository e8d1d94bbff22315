/*
 * Event class with no fields; listeners can tell it apart only by its type.
 */
package com.lornelio.ehome.ui.model;

public class StatusEvent {
}
