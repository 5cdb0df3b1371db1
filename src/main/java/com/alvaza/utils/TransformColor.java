/*
 * Converts colors between packed ARGB ints and a hue, saturation and value form held in a mutable
 * Pixel, and uses that round trip to shift a color's hue. tone unpacks a color, fills hue,
 * saturation and value with rgbToHsv, and snaps the hue down to a 60-degree step plus an offset.
 * It then rebuilds red, green and blue with hslToRgb from the same value and saturation and packs
 * them with the original alpha.
 */
package com.alvaza.utils;

import android.graphics.Color;

public class TransformColor {
    public static final double MAX_RGB = 255.0;

    public static class Pixel {
        public int alpha = 255;
        public int red;
        public int green;
        public int blue;
        public double hue;
        public double saturation;
        public double value;
        /**
         * Only a copy made by getRgb or setRgb; the public channel fields are what getRgb packs.
         */
        private int rgb;

        public int getRgb() {
            rgb = Color.argb(alpha, red, green, blue);
            return rgb;
        }

        public void setRgb(int rgb) {

            alpha = Color.alpha(rgb);
            red = Color.red(rgb);
            green = Color.green(rgb);
            blue = Color.blue(rgb);
            this.rgb = rgb;
        }
    }

    public static void hslToRgb(Pixel pixel) {
        double c = pixel.value * pixel.saturation;
        // The middle component, e.g. hue 90 gives 90/60 % 2 = 1.5, so x is c * 0.5.
        double x = c * (1 - Math.abs((pixel.hue / 60.0) % 2 - 1));
        double m = pixel.value - c;

        double r = 0;
        double g = 0;
        double b = 0;

        // A hue of 360 or more matches no branch, so r, g and b stay 0 and the result is the gray
        // level m; tone always passes a hue in [0, 360).
        if (pixel.hue < 60) {
            r = c;
            g = x;
        } else if (pixel.hue < 120) {
            r = x;
            g = c;
        } else if (pixel.hue < 180) {
            g = c;
            b = x;
        } else if (pixel.hue < 240) {
            g = x;
            b = c;
        } else if (pixel.hue < 300) {
            r = x;
            b = c;
        } else if (pixel.hue < 360) {
            r = c;
            b = x;
        }

        // The casts truncate, e.g. 0.5 * 255 = 127.5 becomes 127.
        pixel.red = (int) ((r + m) * MAX_RGB);
        pixel.green = (int) ((g + m) * MAX_RGB);
        pixel.blue = (int) ((b + m) * MAX_RGB);
    }

    public static void rgbToHsv(Pixel pixel) {
        float r = pixel.red / 255f;
        float g = pixel.green / 255f;
        float b = pixel.blue / 255f;

        float fMax = Math.max(r, Math.max(g, b));
        float fMin = Math.min(r, Math.min(g, b));
        float nSpan = fMax - fMin;
        float fH, fS, fV;

        // Grays, with all channels equal, get hue 0.
        if (Math.abs(nSpan) < 0.0000001f) {
            fH = 0f;
        } else {
            fH = 0f;
            if (Math.abs(fMax - r) < 0.0000001f) {
                // Java's % keeps the sign, so the ratio is shifted by 6 to keep this hue non-negative.
                fH = 60f * ((((g - b) / nSpan) + 6.0f) % 6.0f);
            }
            // These checks are not exclusive: when green or blue ties red for the maximum, the
            // later formula overwrites, e.g. equal red and green with blue 0 gives hue 120.
            if (Math.abs(fMax - g) < 0.0000001f) {
                fH = 60f * (((b - r) / nSpan) + 2.0f);
            }
            if (Math.abs(fMax - b) < 0.0000001f) {
                fH = 60f * (((r - g) / nSpan) + 4.0f);
            }
        }

        // Black has max 0, so saturation is set to 0 instead of dividing by zero.
        if (Math.abs(fMax) < 0.0000001f) {
            fS = 0f;
        } else {
            fS = nSpan / fMax;
        }
        fV = fMax;

        pixel.hue = fH;
        pixel.saturation = fS;
        pixel.value = fV;
    }


    public static int tone(int color, float tone) {
        Pixel pixel = new Pixel();
        pixel.setRgb(color);
        TransformColor.rgbToHsv(pixel);
        // Drops the hue to its 60-degree step, e.g. 130 becomes 120.
        double mBaseTone = (pixel.hue - (pixel.hue % 60.0));
        // Adds tone steps of 60 degrees and wraps into [0, 360), e.g. base 120 with tone -3 gives
        // -60, which the +360 % 360 turns into 300.
        pixel.hue = (((mBaseTone + tone * 60.0f) % 360.0) + 360.0) % 360.0;// 60度则为一个单位
        hslToRgb(pixel);
        return pixel.getRgb();
    }


}
