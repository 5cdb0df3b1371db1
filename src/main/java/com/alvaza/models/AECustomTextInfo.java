/*
 * An immutable pair of text and end time, set once in the constructor without checks, so a null
 * text or any float end time is kept as given.
 */
package com.alvaza.models;

/**
 * A text an AE template shows in one of its text placeholders, and the time (seconds) the text
 * stays until; the template's timing is stretched so the placeholder ends then.
 */
public class AECustomTextInfo {
    private final String text;
    private final float endTime;

    public AECustomTextInfo(String text, float endTime) {
        this.text = text;
        this.endTime = endTime;
    }

    public String getText() {
        return text;
    }

    public float getEndTime() {
        return endTime;
    }
}
