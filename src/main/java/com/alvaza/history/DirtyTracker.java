/*
 * Collects the keys of changed entries without duplicates, each combining an id with an operation
 * code. It serialises them into bytes and clears them in one step. Every public method is
 * synchronized, so calls from several threads do not interleave.
 */
package com.alvaza.history;

import com.alvaza.internal.editor.utils.ByteWriter;

import java.util.ArrayList;

public class DirtyTracker {
    // each entry packs the first value into the low 16 bits and the second value shifted left by 16
    private final ArrayList<Long> keys;

    public DirtyTracker() {
        keys = new ArrayList<>();
    }

    public synchronized void clear() {
        keys.clear();
    }

    /**
     * Compares only the low 16 bits of each entry, so any operation code matches.
     */
    public synchronized boolean containsSlot(int index) {
        for (Long key : keys) {
            if ((long) index == (key & 0xFFFF)) {
                return true;
            }
        }

        return false;
    }

    public synchronized boolean addKey(long key) {
        return addOp(key, 0);
    }

    public synchronized boolean addOp(long id, int op) {
        long value = (long) op << 16;
        long key = id | value;
        // Adding id 6 while id 5 with the same operation is pending removes that entry and adds
        // nothing.
        if (id == 6L) {
            long conflictKey = 5L | value;
            if (keys.contains(conflictKey)) {
                keys.remove(conflictKey);
                return true;
            }
        }
        if (keys.contains(key)) {
            return true;
        }
        return keys.add(key);
    }

    public synchronized byte[] serializeAndClear(boolean noBase) {
        ByteWriter w = ByteWriter.create();
        try {
            // Returns null when there is nothing to send and noBase is false. Otherwise it writes
            // the flag and then the keys, and the tracker is left empty.
            if (keys.size() <= 0 && !noBase) {
                return null;
            }
            w.writeBoolean(noBase);
            w.writeList(keys);
            clear();
            return w.toBytes();
        } finally {
            w.recycle();
        }
    }
}
