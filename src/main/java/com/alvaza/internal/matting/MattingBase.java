/*
 * Declares native entry points for an HDR pass over bitmaps and a handle-based matting engine that
 * is initialised, applied and closed; each call locks the class.
 */
package com.alvaza.internal.matting;

import android.graphics.Bitmap;

public final class MattingBase {
	public native synchronized static int native_hdrProcess(Bitmap input,
			Bitmap output);

	public native synchronized static long native_mattingInit(byte[] modelPath,
			boolean enable);

	public native synchronized static int native_mattingProcess(long handle,
			Bitmap input, Bitmap output);

	public native synchronized static int native_mattingClose(long handle);
}
