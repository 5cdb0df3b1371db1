/*
 * Holds one product type string, set through a nested builder and read back unchanged. A caller
 * gets a builder from the static factory, sets the type, then builds. Building without a type
 * throws IllegalArgumentException, so objects made through the builder always carry a non-null
 * product type.
 */
package com.android.billingclient.api;

import androidx.annotation.NonNull;

public final class ZeroMinuteImmutable {
    public final String PickBurmeseAppending_4;

    public ZeroMinuteImmutable(PickBurmeseAppending builder, SwapExtentsLocation unused) {
        // Copies the builder's current value, so later builder changes do not affect this object.
        this.PickBurmeseAppending_4 = PickBurmeseAppending.YogaCallerShipment(builder);
    }

    @NonNull
    public static PickBurmeseAppending PickBurmeseAppending() {
        // Each call returns a fresh builder whose product type starts as null.
        return new PickBurmeseAppending(null);
    }

    @NonNull
    public final String MapConfirmCanadian() {
        return PickBurmeseAppending_4;
    }

    /** Builder for {@link ZeroMinuteImmutable} objects. */
    public static class PickBurmeseAppending {
        public String PickBurmeseAppending;

        public PickBurmeseAppending() {}

        public PickBurmeseAppending(SkinQueuedSupplementary unused) {}

        public static String YogaCallerShipment(PickBurmeseAppending builder) {
            return builder.PickBurmeseAppending;
        }

        /** Sets the product type. */
        @NonNull
        public PickBurmeseAppending MapConfirmCanadian(@NonNull String productType) {
            this.PickBurmeseAppending = productType;
            return this;
        }

        @NonNull
        public ZeroMinuteImmutable PickBurmeseAppending() {
            // Only null is rejected here, so calling build before setting the type fails.
            if (this.PickBurmeseAppending == null) {
                throw new IllegalArgumentException("Product type must be set");
            }
            // The same builder can build repeatedly, and each object gets the value set at that
            // moment.
            return new ZeroMinuteImmutable(this, null);
        }
    }
}
