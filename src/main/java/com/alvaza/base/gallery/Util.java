/*
 * Holds one helper that closes any Closeable quietly, so cleanup code needs no null check or
 * IOException handling of its own.
 */
package com.alvaza.base.gallery;

import java.io.Closeable;
import java.io.IOException;

public class Util {

    /**
     * Closes the stream or descriptor, ignoring a null one and any error on close.
     */
    public static void closeSilently(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
