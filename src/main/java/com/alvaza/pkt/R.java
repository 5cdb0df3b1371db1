package com.alvaza.pkt;

/**
 * Class containing resource IDs used by alvaza.
 */
public final class R {
    private R() {
    }

    public static final class attr {
        /**
         * Resource id of the VEVirtualView transparent attribute.
         */
        public static final int transparent = 0x7f040495;

        private attr() {
        }
    }

    public static final class styleable {
        /**
         * Attributes of the VEVirtualView styleable.
         */
        public static final int[] VEVirtualView = {
                0x7f040495
        };

        /**
         * @see #VEVirtualView
         */
        public static final int VEVirtualView_transparent = 0;

        private styleable() {
        }
    }
}
