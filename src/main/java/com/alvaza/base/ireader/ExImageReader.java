/*
 * A single JNI binding; calling native_init before its library is loaded throws
 * UnsatisfiedLinkError.
 */
package com.alvaza.base.ireader;

/**
 * The engine's image reader, in its native library; the editor sets it up once it is loaded.
 */
public class ExImageReader {

    public static native void native_init();
}
