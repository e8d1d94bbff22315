/*
 * Holds one text string given at construction and returned by getText.
 */
package com.lornelio.ehome.ui.model;

public class TextEvent {
    private String text;
    public TextEvent(String text){
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
