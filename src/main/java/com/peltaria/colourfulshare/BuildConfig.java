package com.peltaria.colourfulshare;

public final class BuildConfig {
  public final static boolean DEBUG = false;
  public final static String APPLICATION_ID = "com.peltaria.colourfulshare";
  public final static String BUILD_TYPE = "release";
  public final static String FLAVOR = "flavor1";
  public final static int VERSION_CODE = 6;
  public final static String VERSION_NAME = "1.0.04";
}
