/*
 * Carries one int that is set at construction and read back through getValue.
 */
package com.lornelio.ehome.ui.model;

/**
 * Event carrying a code
 */
public class CodeEvent {
    private int value;

    public CodeEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
