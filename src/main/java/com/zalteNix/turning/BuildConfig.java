package com.zalteNix.turning;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.wb.gzsj2";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "taptap";
  public static final int VERSION_CODE = 1010;
  public static final String VERSION_NAME = "1.0.1";
}
