/*
 * A read-only view: a count plus the list of AudioWavePoint values.
 */
package com.alvaza.models;

import com.alvaza.curve.AudioWavePoint;

import java.util.List;

/**
 * The waveform of a stretch of audio, as a list of points.
 */
public interface AudioWavePointInfo {

    int getCount();

    List<AudioWavePoint> getWavePoints();
}
