/*
 * Holds a one-way done flag and a queue of callbacks, both guarded by the MapConfirmCanadian lock;
 * registering a callback runs it at once when the flag is set and otherwise queues it.
 */
package com.huawei.hmf.tasks.a;

import java.util.ArrayList;
import java.util.List;

public final class YogaCallerShipment extends com.huawei.hmf.tasks.MapConfirmCanadian
{
    public final List<Runnable> PickBurmeseAppending = new ArrayList<>();
    public boolean YogaCallerShipment = false;
    public final Object MapConfirmCanadian = new Object();

    // Runs the callback at once when already done, otherwise queues it.
    @Override
    public final com.huawei.hmf.tasks.MapConfirmCanadian MapConfirmCanadian(Runnable callback)
    {
        synchronized (this.MapConfirmCanadian)
        {
            if (this.YogaCallerShipment)
            {
                // The callback runs on the caller's thread while the lock is held.
                callback.run();
            }
            else
            {
                this.PickBurmeseAppending.add(callback);
            }
        }

        return this;
    }

    @Override
    public final boolean PickBurmeseAppending()
    {
        // Reads the flag without taking the lock.
        return this.YogaCallerShipment;
    }
}
