package com.pellerio.crew;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pellerio.mobile.training";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 41102;
  public static final String VERSION_NAME = "4.1.1";
  public static final String BASE_URL = "https://cdn-host.example/";
  public static final String IMAGES_BASE_URL = "https://cdn-host.example/RESOURCES/MobileApp/";
  public static final String API_BASE_URL = "https://cdn-host.example/Sta40WebApi/";
  public static final String API_DEV_URL = "http://203.0.113.10/Sta40WebApi/";
}
