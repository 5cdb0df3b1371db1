package com.bribeza.video.veimpl;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.bribeza.video.veimpl";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
