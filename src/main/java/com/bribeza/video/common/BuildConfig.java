package com.bribeza.video.common;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bribeza.video.common";
  public static final String BUILD_TYPE = "release";
}
