package main;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ghosttelecom.android.foocall";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 347;
  public static final String VERSION_NAME = "7.0.3";
}
