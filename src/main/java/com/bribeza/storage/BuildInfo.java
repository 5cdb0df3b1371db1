/*
 * Holds fixed constants for a release build of the gp flavor; DEBUG is parsed from a literal and
 * is false.
 */
package com.bribeza.storage;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildInfo {
  public static final String APPLICATION_ID = "com.bribeza.storage";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gp";
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.bribeza.storage";
}
