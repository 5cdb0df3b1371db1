/*
 * Maps speed-curve points onto a duration and keeps only points at least 100 apart. It then pins
 * an end point at the duration and fills each speed change with eased samples about every 10
 * units. encodeSpeedCurve reports the playback time the samples imply and, unless canCompress is
 * set, packs them into bytes. Each instance is one immutable time and speed pair used inside that
 * method.
 */
package com.alvaza.curve;

import android.view.animation.Interpolator;

import com.alvaza.internal.editor.utils.ByteWriter;
import com.alvaza.models.SpeedCurvePoint;

import java.util.ArrayList;
import java.util.List;

public class CurveEncoder {

    /**
     * The control points (0,0.5) and (1,0.5) make a speed change steep at both ends and flat near
     * the middle.
     */
    public static Interpolator easeInterpolator = InterpolatorFactory.createPathInterpolator(0, 0.5f, 1, 0.5f);

    private final long time;
    private final float speed;

    private CurveEncoder(float timePositionFactor, float speed, long duration) {
        this.time = (long) (timePositionFactor * duration);
        this.speed = speed;
    }

    private CurveEncoder(long time, float speed) {
        this.time = roundToTen(time);
        this.speed = speed;
    }

    private CurveEncoder(SpeedCurvePoint point, long duration) {
        float timePositionFactor = point.timeFactor;
        if (timePositionFactor == 0 || timePositionFactor == 1) {
            this.time = (long) (timePositionFactor * duration);
        } else {
            // Inner points are rounded to the nearest ten and capped at duration, while factors 0
            // and 1 stay exact. For example, factor 0.2467 of 5000 truncates to 1233 and then
            // rounds to 1230.
            this.time = Math.min(duration, roundToTen((long) (timePositionFactor * duration)));
        }
        this.speed = point.speed;
    }

    private static long roundToTen(long value) {
        return Math.round(value / 10.0) * 10;
    }
    private boolean isSpacedFrom(CurveEncoder another) {
        return another.time - time >= 100;
    }

    public static byte[] encodeSpeedCurve(List<SpeedCurvePoint> pointList,
                                          long duration, long[] finalEncodedDuration, boolean canCompress) {
        if (pointList == null || pointList.size() <= 0) {
            return null;
        }
        List<CurveEncoder> encoderList = new ArrayList<>();
        CurveEncoder lastValidEncoder = null;
        for (int i = 0; i < pointList.size(); i++) {
            SpeedCurvePoint point = pointList.get(i);

            if (point == null) {
                continue;
            }
            // When the first point lies after 0, an anchor at time 0 with that point's speed is
            // inserted first. A null first point skips this.
            if (i == 0 && point.timeFactor > 0) {
                lastValidEncoder = new CurveEncoder(0, point.speed, duration);
                encoderList.add(lastValidEncoder);
            }
            CurveEncoder curEncoder = new CurveEncoder(point, duration);
            if (lastValidEncoder == null || lastValidEncoder.isSpacedFrom(curEncoder)) {
                encoderList.add(curEncoder);
                lastValidEncoder = curEncoder;
            }
        }
        if (encoderList.size() > 0 && encoderList.get(encoderList.size() - 1).time != duration) {
            CurveEncoder lastEncoder = new CurveEncoder(1, encoderList.get(encoderList.size() - 1).speed, duration);
            // A last point within 100 of the end is replaced by the end anchor, which keeps its
            // speed. With duration 5000, a point at 4950 with speed 2 becomes 5000 with speed 2.
            if (!encoderList.get(encoderList.size() - 1).isSpacedFrom(lastEncoder)) {
                encoderList.remove(encoderList.size() - 1);
            }
            encoderList.add(lastEncoder);
        }
        List<CurveEncoder> compressEncoderList = new ArrayList<>();
        CurveEncoder lastCompressEncoder = null;
        for (int i = 0; i < encoderList.size() - 1; i++) {
            lastCompressEncoder = encoderList.get(i);
            CurveEncoder nextEncoder = encoderList.get(i + 1);
            if (lastCompressEncoder.speed != nextEncoder.speed) {
                // A pair whose speeds differ yields gap/10 - 1 samples, up to but not including
                // the pair's end. Times 0 and 100 give nine samples at 0, 11 … 88 before rounding
                // to tens.
                long lastGapSteps = (nextEncoder.time - lastCompressEncoder.time) / 10 - 1;
                float gapSpeed = nextEncoder.speed - lastCompressEncoder.speed;
                for (int j = 0; j < lastGapSteps; j++) {
                    float factor = easeInterpolator.getInterpolation(j / (float) lastGapSteps);
                    CurveEncoder compressEncoder = new CurveEncoder(lastCompressEncoder.time + j * (nextEncoder.time - lastCompressEncoder.time) / lastGapSteps, lastCompressEncoder.speed + factor * gapSpeed);
                    compressEncoderList.add(compressEncoder);
                }
            } else {
                compressEncoderList.add(encoderList.get(i));
            }
        }
        // After the loop this holds the start of the last pair, and the closing point takes its
        // speed. With a single surviving point no pair runs, this stays null and the sample list
        // stays empty.
        if (lastCompressEncoder != null && lastCompressEncoder.time != duration) {
            CurveEncoder lastCompressEncoder2 = new CurveEncoder(duration, lastCompressEncoder.speed);
            compressEncoderList.add(lastCompressEncoder2);
        }
        finalEncodedDuration[0] = 0;
        for (int i = 0; i < compressEncoderList.size(); i++) {
            if (i != 0) {
                // Adds each gap divided by the earlier point's speed, truncating at each step, so
                // a gap of 100 at speed 2 adds 50. The caller's array needs at least one slot.
                finalEncodedDuration[0] = (long) (finalEncodedDuration[0] + (compressEncoderList.get(i).time - compressEncoderList.get(i - 1).time) / compressEncoderList.get(i - 1).speed);
            }
        }
        if (canCompress) {
            return null;
        }
        byte[] bytes;
        final ByteWriter writer = ByteWriter.create();
        try {
            writer.writeInt(compressEncoderList.size());
            for (CurveEncoder encoder : compressEncoderList) {
                writer.writeFloat((encoder.time / 1000f));writer.writeFloat(encoder.speed);
            }
            bytes = writer.toBytes();
        }finally {
            writer.recycle();
        }
        return bytes;
    }

}
