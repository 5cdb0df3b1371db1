/*
 * Getters only, so each implementation decides where the four per-channel extremes come from.
 */
package com.alvaza.curve;

/**
 * One point of an audio waveform: the minimum and maximum sample of each channel.
 */
public interface AudioWavePoint {

    int getLeftCHMinimum();

    int getLeftCHMaximum();

    int getRightCHMinimum();

    int getRightCHMaximum();
}
