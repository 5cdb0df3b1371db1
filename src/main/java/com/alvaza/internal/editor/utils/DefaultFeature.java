/*
 * A FeatureHandler whose applyFeature ignores its key, speed and object arguments and always
 * returns null, and whose feature id is fixed at 0.
 */
package com.alvaza.internal.editor.utils;

import com.alvaza.internal.editor.EnhanceVideoEditor;

/**
 * Feature 0, the one the editor asks when it has no other: it answers the Java side's defaults,
 * which are the editor's own, so it supplies nothing.
 */
public class DefaultFeature implements EnhanceVideoEditor.FeatureHandler {

    @Override
    public Object applyFeature(int key, int codeSpeed, Object object) {
        return null;
    }

    @Override
    public int getFeatureId() {
        return 0;
    }
}
