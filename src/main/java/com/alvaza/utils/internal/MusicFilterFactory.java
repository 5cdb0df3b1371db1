/*
 * Builds the audio curve settings used for music filters and creates configured audio objects for
 * music tracks. The buildXxx methods fill a fresh CurveSettings. The custom variant combines the
 * reverb-style point lists and factor with the equalizer curves that buildAudioFilterWithEq sets.
 * createMusicObject and applyMusicFilter choose between these by filter type and pass the filter's
 * ordinal as the mode index, so reordering MusicFilterType changes the values sent. The padding
 * helpers bring equalizer arrays up to 31 entries, and encodeMixFactorPoints serializes volume
 * points for the audio object.
 */
package com.alvaza.utils.internal;

import android.text.TextUtils;

import com.alvaza.Music;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.utils.ByteWriter;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.internal.MusicFilterParams;
import com.alvaza.utils.MiscUtils;

import java.util.List;

public class MusicFilterFactory {
    /**
     * Sets only the strength and, when not null or empty, the label.
     */
    public static AudioObject.CurveSettings buildAudioFilter(float u32, String label) {
        AudioObject.CurveSettings curveEQ = new AudioObject.CurveSettings();
        curveEQ.setStrength(u32);
        if (!TextUtils.isEmpty(label)) {
            curveEQ.setLabel(label);
        }

        return curveEQ;
    }

    public static AudioObject.CurveSettings buildAudioFilterWithEq(float u32, String label, int[] intCurve,
            float[] floatCurve) {
        final AudioObject.CurveSettings curveEQ = new AudioObject.CurveSettings();
        curveEQ.setStrength(u32);
        // Equalizer curves are set only when both arrays are given, each padded to at least 31
        // entries.
        if (intCurve != null && floatCurve != null) {
            curveEQ.setIntCurve(padIntArray(intCurve));
            curveEQ.setFloatCurve(padFloatArray(floatCurve));
        }

        if (!TextUtils.isEmpty(label)) {
            curveEQ.setLabel(label);
        }

        return curveEQ;
    }

    public static AudioObject.CurveSettings buildReverbFilter(float factorA,
            MusicFilterType.MusicReverbOption[] startPoints, MusicFilterType.MusicReverbOption[] endPoints,
            float gain) {
        AudioObject.CurveSettings reverbEQ = new AudioObject.CurveSettings();

        // factorA is mapped linearly before storage, e.g. 0 gives 0.8655366 and 1 gives about
        // 1.1553527.
        reverbEQ.setFactorB((double) (factorA * 0.28981614f + 0.8655366f));

        AudioObject.CurveSettings.Point2[] points1 = null;
        // A null option array leaves the corresponding point array null instead of empty.
        if (startPoints != null) {
            points1 = new AudioObject.CurveSettings.Point2[startPoints.length];
            for (int i = 0; i < startPoints.length; i++) {
                points1[i] = startPoints[i].toReverOption();
            }
        }
        reverbEQ.setStartPoints(points1);

        AudioObject.CurveSettings.Point2[] points2 = null;
        if (endPoints != null) {
            points2 = new AudioObject.CurveSettings.Point2[endPoints.length];
            for (int i = 0; i < endPoints.length; i++) {
                points2[i] = endPoints[i].toReverOption();
            }
        }
        reverbEQ.setEndPoints(points2);

        reverbEQ.setStrength(gain);
        return reverbEQ;
    }

    /**
     * Same point and factor handling as buildReverbFilter, plus the equalizer curves and label of
     * buildAudioFilterWithEq.
     */
    public static AudioObject.CurveSettings buildCustomFilter(float factorA,
            MusicFilterType.MusicReverbOption[] startPoints, MusicFilterType.MusicReverbOption[] endPoints, float gain,
            int[] intCurve, float[] floatCurve, String label) {
        AudioObject.CurveSettings builtAudioFilter = new AudioObject.CurveSettings();

        builtAudioFilter.setFactorB((double) (factorA * 0.28981614f + 0.8655366f));

        AudioObject.CurveSettings.Point2[] points1 = null;
        if (startPoints != null) {
            points1 = new AudioObject.CurveSettings.Point2[startPoints.length];
            for (int i = 0; i < startPoints.length; i++) {
                points1[i] = startPoints[i].toReverOption();
            }
        }
        builtAudioFilter.setStartPoints(points1);

        AudioObject.CurveSettings.Point2[] points2 = null;
        if (endPoints != null) {
            points2 = new AudioObject.CurveSettings.Point2[endPoints.length];
            for (int i = 0; i < endPoints.length; i++) {
                points2[i] = endPoints[i].toReverOption();
            }
        }
        builtAudioFilter.setEndPoints(points2);

        builtAudioFilter.setStrength(gain);

        if (intCurve != null && floatCurve != null) {
            builtAudioFilter.setIntCurve(padIntArray(intCurve));
            builtAudioFilter.setFloatCurve(padFloatArray(floatCurve));
        }
        if (!TextUtils.isEmpty(label)) {
            builtAudioFilter.setLabel(label);
        }
        return builtAudioFilter;
    }

    /**
     * Only MUSIC_FILTER_CUSTOM uses the mix and reverb options; every other type builds gain,
     * label and equalizer curves only. musicFilterParams must be non-null.
     */
    public static AudioObject.CurveSettings buildFilterFromParams(MusicFilterParams musicFilterParams) {
        AudioObject.CurveSettings settings = null;
        if (musicFilterParams.getFilterType() == MusicFilterType.MUSIC_FILTER_CUSTOM) {
            settings = buildCustomFilter(
                    musicFilterParams.getMix(),
                    musicFilterParams.getReverbOptions(),
                    musicFilterParams.getReverbOptionsAlt(),
                    musicFilterParams.getGain(),
                    musicFilterParams.getIndices(),
                    musicFilterParams.getValues(),
                    musicFilterParams.getLabel());
        } else {
            settings = buildAudioFilterWithEq(
                    musicFilterParams.getGain(),
                    musicFilterParams.getLabel(),
                    musicFilterParams.getIndices(),
                    musicFilterParams.getValues());
        }
        return settings;
    }

    /**
     * Same choice as buildFilterFromParams, but the equalizer arrays come from the caller rather
     * than from the params.
     */
    public static AudioObject.CurveSettings buildFilterFromParamsWithEq(MusicFilterParams musicFilterParams,
            int[] sampleEQ, float[] gainEQ) {
        AudioObject.CurveSettings settings = null;
        if (musicFilterParams.getFilterType() == MusicFilterType.MUSIC_FILTER_CUSTOM) {
            settings = buildCustomFilter(
                    musicFilterParams.getMix(),
                    musicFilterParams.getReverbOptions(),
                    musicFilterParams.getReverbOptionsAlt(),
                    musicFilterParams.getGain(),
                    sampleEQ,
                    gainEQ,
                    musicFilterParams.getLabel());
        } else {
            settings = buildAudioFilterWithEq(
                    musicFilterParams.getGain(),
                    musicFilterParams.getLabel(),
                    sampleEQ,
                    gainEQ);
        }
        return settings;
    }

    /**
     * Returns null, after releasing the object, when the timeline span is invalid; throws when the
     * path does not produce an audio object.
     */
    public static AudioObject createMusicObject(Music musicParams) throws InvalidArgumentException {
        M mediaItem = EnhanceVideoEditor.createMediaObject(null,
                musicParams.getMusicPath(),
                true);
        if (!(mediaItem instanceof AudioObject)) {
            throw new InvalidArgumentException("Add invalid music..");
        }

        AudioObject audioObject = (AudioObject) mediaItem;
        // Trim and timeline times are given in seconds and stored in milliseconds.
        audioObject.setClipTime(MiscUtils.s2ms(musicParams.getTrimStart()), MiscUtils.s2ms(musicParams.getTrimEnd()));
        audioObject.setTimeline(MiscUtils.s2ms(musicParams.getTimelineStart()), MiscUtils.s2ms(musicParams.getTimelineEnd()));

        // A timeline start at or after its end is rejected unless both are exactly 0, e.g. 0 and 0
        // is kept while 3000 and 3000 or 4000 and 2000 are rejected.
        if (audioObject.getTimelineStart() >= audioObject.getTimelineEnd() &&
                (audioObject.getTimelineEnd() != audioObject.getTimelineStart() || audioObject.getTimelineStart() != 0)) {
            audioObject.release();
            return null;
        }
        audioObject.setScale2(musicParams.getMixFactor());
        // Null when there are no mix-factor points.
        audioObject.setWaveformData(encodeMixFactorPoints(musicParams.getMixFactorPoints()));
        audioObject.setSpeedFactor(musicParams.getSpeed(), musicParams.getSpeedHoldPitch());
        audioObject.setSpeedCurve(musicParams.getSpeedCurvePoints());
        audioObject.setTimeRange(MiscUtils.s2ms(musicParams.getFadeInTime()),
                MiscUtils.s2ms(musicParams.getFadeOutTime()));
        audioObject.setMidMode(musicParams.getChannelSelected());
        audioObject.setOutMode(musicParams.getChannelPlacement());
        // The cast keeps only the low 8 bits of the level.
        audioObject.setFadeType((byte) musicParams.getMusicNsLevel());
        audioObject.setReversed(musicParams.isRepeatEnabled());

        // Without a music filter the object gets no effect parameters at all.
        if (musicParams.getMusicFilter() != null) {
            final AudioObject.CurveSettings curveEQ;

            if (musicParams.getMusicFilter() == MusicFilterType.MUSIC_FILTER_CUSTOM) {
                curveEQ = buildCustomFilter(
                        musicParams.getPitch(),
                        musicParams.getEchoParam(),
                        musicParams.getReverbParam(),
                        musicParams.getApulsatorDB(),
                        musicParams.getSampleEQ(),
                        musicParams.getGainEQ(),
                        musicParams.getFFmpegFilter());
            } else {
                curveEQ = buildAudioFilterWithEq(
                        musicParams.getApulsatorDB(),
                        musicParams.getFFmpegFilter(),
                        musicParams.getSampleEQ(),
                        musicParams.getGainEQ());
            }

            audioObject.setEffectParams(musicParams.getMusicFilter().ordinal(), curveEQ);
        }
        return audioObject;
    }

    /**
     * Priority: the media object's own filter type, then the template's filter type with the
     * media's equalizer arrays, then the normal filter built from the media's gain, label and
     * equalizer.
     */
    public static void applyMusicFilter(VideoObject videoObject, MediaObject mediaObject, MusicFilterParams fromTemplate) {
        final MusicFilterType filterType = mediaObject.getMusicFilterType();

        if (filterType != null) {
            final AudioObject.CurveSettings curveEQ;

            if (filterType == MusicFilterType.MUSIC_FILTER_CUSTOM) {
                curveEQ = buildCustomFilter(
                        mediaObject.getPitch(),
                        mediaObject.getEchoParam(),
                        mediaObject.getReverbParam(),
                        mediaObject.getApulsatorDB(),
                        mediaObject.getSampleEQ(),
                        mediaObject.getGainEQ(),
                        mediaObject.getFFmpegFilter());
            } else {
                curveEQ = buildAudioFilterWithEq(
                        mediaObject.getApulsatorDB(),
                        mediaObject.getFFmpegFilter(),
                        mediaObject.getSampleEQ(),
                        mediaObject.getGainEQ());
            }
            videoObject.setModeValue(filterType.ordinal(), curveEQ);
        } else if (fromTemplate != null && fromTemplate.getFilterType() != null) {
            final AudioObject.CurveSettings curveEQ = buildFilterFromParamsWithEq(fromTemplate, mediaObject.getSampleEQ(), mediaObject.getGainEQ());
            videoObject.setModeValue(fromTemplate.getFilterType().ordinal(), curveEQ);
        } else {
            final AudioObject.CurveSettings curveEQ = buildAudioFilterWithEq(
                    mediaObject.getApulsatorDB(),
                    mediaObject.getFFmpegFilter(),
                    mediaObject.getSampleEQ(),
                    mediaObject.getGainEQ());

            videoObject.setModeValue(MusicFilterType.MUSIC_FILTER_NORMAL.ordinal(), curveEQ);
        }
    }

    /**
     * Layout: an int count followed by a float time and an int factor for each point, e.g. two
     * points give 4 + 2 × 8 = 20 bytes, assuming 4-byte ints and floats. Null or empty input
     * returns null, and the writer is recycled even if writing throws.
     */
    public static byte[] encodeMixFactorPoints(List<Music.MixFactorPoint> mixFactorPoints) {
        byte[] bytes = null;
        ByteWriter byteWriter = ByteWriter.create();
        try {
            if (mixFactorPoints != null && mixFactorPoints.size() != 0) {
                byteWriter.writeInt(mixFactorPoints.size());

                for (Music.MixFactorPoint mixFactorPoint : mixFactorPoints) {
                    byteWriter.writeFloat(mixFactorPoint.time);
                    byteWriter.writeInt(mixFactorPoint.factor);
                }
                bytes = byteWriter.toBytes();
            }
        } finally {
            byteWriter.recycle();
        }
        return bytes;
    }

    /**
     * Arrays shorter than 31 are copied into a new zero-filled array of 31, e.g. length 10 leaves
     * indices 10 to 30 at 0; longer or equal arrays are returned as the same instance, and null
     * stays null.
     */
    public static float[] padFloatArray(float[] source) {
        float[] result = null;
        if (source != null) {
            if (source.length < 31) {
                result = new float[31];
                System.arraycopy(source, 0, result, 0, source.length);
            } else {
                result = source;
            }
        }
        return result;
    }

    /**
     * Same padding rule as padFloatArray, for int arrays.
     */
    public static int[] padIntArray(int[] source) {
        int[] result = null;
        if (source != null) {
            if (source.length < 31) {
                result = new int[31];
                System.arraycopy(source, 0, result, 0, source.length);
            } else {
                result = source;
            }
        }
        return result;
    }
}
