/*
 * bgBlur is public and set directly, and getBgBlur only reads it, so a new instance reports -1.
 */
package com.bribeza.video.veimpl.data.model;

/**
 * Extra settings a scene carries as its tag: the blur of its background copy, -1 when the scene
 * has no blurred background.
 */
public class ExtSceneParam {
    public int bgBlur = -1;

    public int getBgBlur() {
        return bgBlur;
    }
}
