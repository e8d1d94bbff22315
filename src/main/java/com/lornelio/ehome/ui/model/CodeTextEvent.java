package com.lornelio.ehome.ui.model;

/**
 * Event carrying a code and a text
 */
public class CodeTextEvent {
    /**
     * Code and text are fixed at construction and have no setters.
     */
    private int code;
    private String text;

    public CodeTextEvent(int code, String text) {
        this.code = code;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public int getCode() {
        return code;
    }
}
