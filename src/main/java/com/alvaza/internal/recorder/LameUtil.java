/*
 * Static native MP3 encoder calls with no handle: AudioRecorder calls init, and Mp3EncoderThread
 * encodes chunks, flushes, then closes.
 */
package com.alvaza.internal.recorder;

class LameUtil {

	public LameUtil() {
	}

	public static native void init(int inSamplerate, int inChanelCount,
								   int outSamplerate, int outBitrate, int quality);

	public static native int encode(short[] buffer_l, short[] buffer_r,
			int samples, byte[] mp3buf);

	public static native int flush(byte[] mp3buf);

	public static native void close();
}
