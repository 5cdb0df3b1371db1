/*
 * Keeps one process-wide set of receivers in two parallel lists, where index i of receivers pairs
 * with index i of filters. Register and unregister change both lists together under the instance
 * lock. sendBroadcast picks matching receivers under the lock and calls them after releasing it,
 * so a receiver may register or unregister during delivery.
 */
package com.alvaza.utils.internal;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * In-process broadcasts between the SDK's objects. Delivery is synchronous on the sending thread,
 * so a receiver can hand a result back in the intent before sendBroadcast returns.
 */
public final class BroadcastRegistry {

    private static final BroadcastRegistry INSTANCE = new BroadcastRegistry();

    private final List<BroadcastReceiver> receivers = new ArrayList<>();
    private final List<IntentFilter> filters = new ArrayList<>();

    private BroadcastRegistry() {
    }

    public static BroadcastRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (receiver == null || filter == null) {
            return;
        }
        // Duplicates are kept, so a receiver registered twice with matching filters is called
        // twice per broadcast.
        receivers.add(receiver);
        filters.add(filter);
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        // Walking backwards lets remove(i) run without skipping the next entry. Every registration
        // of the receiver, compared by identity, is removed.
        for (int i = receivers.size() - 1; i >= 0; i--) {
            if (receivers.get(i) == receiver) {
                receivers.remove(i);
                filters.remove(i);
            }
        }
    }

    /**
     * Delivers the intent to every receiver whose filter matches its action.
     *
     * @return true when at least one receiver got it
     */
    public boolean sendBroadcast(Intent intent) {
        List<BroadcastReceiver> targets = new ArrayList<>();
        synchronized (this) {
            for (int i = 0; i < receivers.size(); i++) {
                if (filters.get(i).matchAction(intent.getAction())) {
                    targets.add(receivers.get(i));
                }
            }
        }
        for (BroadcastReceiver receiver : targets) {
            receiver.onReceive(CoreUtils.getContext(), intent);
        }
        return !targets.isEmpty();
    }
}
