package com.video.music.editor.maker;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.video.music.editor.maker";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION = "1.6.16";
  public static final int VERSION_CODE = 1616;
  public static final String VERSION_NAME = "1.6.16";
}
