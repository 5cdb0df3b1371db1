/*
 * Lets an object be placed at a layer and track through the editor.
 */
package com.alvaza.internal.editor.modal;

import com.alvaza.internal.editor.EnhanceVideoEditor;

public interface RangeSettable {
    void applyRange(final int layer, final int trackIndex, final EnhanceVideoEditor editor);
}
