/*
 * Declares one no-argument refresh operation for implementers to define.
 */
package com.alvaza.models.internal;

/**
 * 可刷新对象
 */
public interface Refreshable {
    void refresh();
}
