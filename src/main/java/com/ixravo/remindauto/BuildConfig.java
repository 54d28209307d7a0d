package com.ixravo.remindauto;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.twx.timeghj";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "_vivo";
  public static final int VERSION_CODE = 36;
  public static final String VERSION_NAME = "4.5";
  public static final String AD_HOST = "http://203.0.113.46:8080";
}
