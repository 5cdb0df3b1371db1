/*
 * An Intent that carries one extra-draw frame. bindFrame sets the action to the same "extra_draw_"
 * plus id string that receivers register for. The public frameTime and drawResult fields carry the
 * time in and the listener's result back.
 */
package com.alvaza.models.internal;

import android.content.Intent;

import com.alvaza.internal.editor.modal.M;
import com.alvaza.models.ExtraDrawFrame;

/**
 * 非公开API,请勿使用!
 *
 */
public class ExtraDrawIntent extends Intent {
    private ExtraDrawFrame frame;
    public long frameTime;
    public long drawResult;

    public static String buildAction(M item) {
        return "extra_draw_" + item.getId();
    }

    public ExtraDrawFrame getFrame() {
        return frame;
    }

    public ExtraDrawIntent bindFrame(M mediaItem, ExtraDrawFrame frame) {
        setAction(buildAction(mediaItem));
        this.frame = frame;
        return this;
    }
}
