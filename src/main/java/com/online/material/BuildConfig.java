package com.online.material;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean LOG = BuildConfig.DEBUG;
  public static final String APPLICATION_ID = "com.online.material";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yingyongbao";
  public static final int VERSION_CODE = 615;
  public static final String VERSION_NAME = "6.1.5";
  public static final String API_HOST = "http://m.company.example";
}
