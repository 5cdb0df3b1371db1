/*
 * Mutable holder for a music filter's settings: mix, gain, label, filter type, two reverb option
 * arrays, and reverb index and value arrays. configure sets the mix and all four arrays at once.
 * reset restores every field to its initial value so the object can be reused.
 */
package com.alvaza.models.internal;

import com.alvaza.models.MusicFilterType;

public class MusicFilterParams {

    private float mix = .5f;
    private MusicFilterType.MusicReverbOption[] reverbOptions;
    private MusicFilterType.MusicReverbOption[] reverbOptionsAlt;
    private MusicFilterType filterType;


    private float gain = .0f;
    private String label = null;


    private int[] reverbIndices;
    private float[] reverbValues;

    public float getGain() {
        return gain;
    }

    public void setGain(float gain) {
        this.gain = gain;
    }

    /**
     * Arrays are stored by reference, so later changes by the caller show through the getters.
     */
    public void configure(float mix, MusicFilterType.MusicReverbOption[] reverbOptions, MusicFilterType.MusicReverbOption[] reverbOptionsAlt,
                   int[] reverbIndices, float[] reverbValues) {
        this.mix = mix;
        this.reverbOptions = reverbOptions;
        this.reverbOptionsAlt = reverbOptionsAlt;
        this.reverbIndices = reverbIndices;
        this.reverbValues = reverbValues;
    }

    public void setFilterType(MusicFilterType filterType) {
        this.filterType = filterType;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public float getMix() {
        return mix;
    }

    public MusicFilterType.MusicReverbOption[] getReverbOptions() {
        return reverbOptions;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns the array passed to configure as reverbValues.
     */
    public float[] getValues() {
        return reverbValues;
    }

    public MusicFilterType getFilterType() {
        return filterType;
    }

    public MusicFilterType.MusicReverbOption[] getReverbOptionsAlt() {
        return reverbOptionsAlt;
    }

    public int[] getIndices() {
        return reverbIndices;
    }

    /**
     * Matches the field initializers: mix 0.5, gain 0, and everything else null.
     */
    public void reset() {
        mix = .5f;
        reverbOptions = null;
        reverbOptionsAlt = null;
        filterType = null;
        gain = .0f;
        label = null;
        reverbIndices = null;
        reverbValues = null;

    }
}
