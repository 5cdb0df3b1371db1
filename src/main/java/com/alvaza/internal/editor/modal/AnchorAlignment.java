/*
 * Describes how an animation anchors to a region and serializes that description to bytes. The
 * base class holds a mode and an interpolation style, and toBytes writes their ordinals before
 * letting a subclass append its own fields through writeFields. EdgeAnchor always uses the EXPAND
 * mode, adds a direction and a reverse flag, and computeAnchor fills a point from a region's size.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.PointF;
import android.graphics.Rect;

import com.alvaza.internal.editor.utils.ByteWriter;

public abstract class AnchorAlignment {
    public abstract boolean computeAnchor(PointF anchor, final Rect region, final Rect clipWin);

    public static final class EdgeAnchor extends AnchorAlignment {
        private Direction direction;
        /**
         * Kept as 1 or 0 so writeFields can emit it as an int.
         */
        private int reverse;

        /**
         * Direction stays null here, so writeFields needs one of the constructors that sets it.
         */
        public EdgeAnchor(VisualM.Interpolation style) {
            super(VisualM.AnimationType2.EXPAND, style);
        }

        public EdgeAnchor(Direction direction, boolean reverse) {
            this(VisualM.Interpolation.LINER, direction, reverse);
        }

        public EdgeAnchor(VisualM.Interpolation style, Direction direction, boolean reverse) {
            this(style);
            this.direction = direction;
            this.reverse = reverse ? 1 : 0;
        }

        @Override
        public void writeFields(ByteWriter writer) {
            writer.writeInt(direction.ordinal());
            writer.writeInt(reverse);
        }

        @Override
        public boolean computeAnchor(final PointF anchor,
                                     final Rect region, final Rect clipWin) {
            // An empty region leaves anchor untouched and reports false.
            if (region.isEmpty()) {
                return false;
            }
            // Coordinates come from the region's size, not its position: a 200x100 region gives
            // (100,50) for LEFT and (200,50) for RIGHT, while UP, DOWN and CENTER leave anchor as
            // it was yet still return true.
            if (direction == Direction.LEFT) {
                anchor.x = region.width() / 2f;
                anchor.y = region.height() / 2f;
            } else if (direction == Direction.RIGHT) {
                anchor.x = region.width();
                anchor.y = region.height() / 2f;
            }
            return true;
        }
    }

    public enum Direction {
        LEFT, UP, RIGHT, DOWN, CENTER;

        /**
         * Maps a stored ordinal back to a constant, and any out-of-range index falls back to
         * RIGHT.
         */
        public static Direction valueOf(int index) {
            if (index >= 0 && index < values().length) {
                return values()[index];
            }
            return RIGHT;
        }
    }

    public final VisualM.AnimationType2 mode;
    public final VisualM.Interpolation style;

    public AnchorAlignment(VisualM.AnimationType2 mode, VisualM.Interpolation style) {
        this.mode = mode;
        this.style = style;
    }

    public VisualM.Interpolation getStyle() {
        return style;
    }

    public abstract void writeFields(ByteWriter writer);

    /**
     * Byte layout is mode ordinal, style ordinal, then subclass fields, and the writer is recycled
     * in the finally block even if a write throws.
     */
    public byte[] toBytes() {
        ByteWriter writer = null;
        try {
            writer = ByteWriter.create();
            writer.writeInt(mode.ordinal());
            writer.writeInt(style.ordinal());
            writeFields(writer);
            return writer.toBytes();
        } finally {
            if (null != writer) {
                writer.recycle();
            }
        }
    }

}
