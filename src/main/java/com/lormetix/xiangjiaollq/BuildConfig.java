package com.lormetix.xiangjiaollq;

/**
 * 自动生成的辅助类，以检索构建中的常量
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lormetix.xiangjiaollq";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "oppo";
  public static final int VERSION_CODE = 25061301;
  public static final String VERSION_NAME = "1.0.0";
  public static final String channel = "oppo";
}
