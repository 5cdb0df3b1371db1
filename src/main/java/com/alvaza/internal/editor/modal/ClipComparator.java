/*
 * Orders visual clips by timeline end, earliest end first.
 */
package com.alvaza.internal.editor.modal;

import java.util.Comparator;

class ClipComparator implements Comparator<VisualM> {
    @Override
    public int compare(VisualM lhs, VisualM rhs) {
        return lhs.getTimelineEnd() - rhs.getTimelineEnd();
    }
}
