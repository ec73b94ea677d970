/*
 * Process-wide holder of network settings, created lazily as a singleton with double-checked
 * locking. It keeps the token, the version code, a mutable header map and one Builder of timeout
 * and cache settings, which other network code can read through the getters. getBaseUrl falls back
 * to the release URL when no base URL is stored.
 */
package com.lormetix.xiangjiaollq.netWork.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;

public class NetManager {

  /**
   * Base URLs for the release, SIT, UAT and dev environments; getBaseUrl uses the release one as
   * its default.
   */
  public static String baseUrlRel = "https://apis.example/";
  public static String baseUrlSit = "https://apis-sit.example/";
  public static String baseUrlUat = "https://apis-uat.example/";
  public static String baseUrlDev = "https://apis-dev.example/";

  public static final String BASE_URL_DEFAULT = "2";

  /**
   * The second null check inside the lock stops two threads that both saw null from creating two
   * instances.
   */
  public static NetManager getNetManager() {
    if (instance == null) {
      synchronized (NetManager.class) {
        if (instance == null) {
          instance = new NetManager();
        }
      }
    }
    return instance;
  }

  private static NetManager instance;
  /**
   * token作为请求参数
   */
  private String mToken;
  public  Builder builder;

  private String mVersionCode;
  private Map<String,String> mHeaderMap = new HashMap<>();


  private NetManager() {
    // One Builder is created per instance, and the field is public, so every caller that changes
    // timeouts or the cache through it changes the one shared set of settings.
    builder = new Builder();
  }

  public void setToken(String token) {
    mToken = token;
  }

  public String getToken() {
    return mToken;
  }

  private String baseUrl;
  public void setBaseUrl(String baseUrl) {
    if(TextUtils.isEmpty(baseUrl)){
    }
  }


  public String getBaseUrl(){
    // The fallback is written back to the field, so the first call fixes baseUrl to the release
    // URL and later calls return the stored value.
    if(TextUtils.isEmpty(baseUrl)){
      baseUrl = baseUrlRel;
    }
    return baseUrl;
  }

  public void setVersionCode(String versionCode) {
    mVersionCode = versionCode;
  }

  /**
   * 添加请求参数
   */
  public void addHeaderParameter(Map<String, String> map) {
    // A null or empty map is ignored; otherwise putAll overwrites any header that already has the
    // same key.
    if (map != null && map.size() > 0) {
      mHeaderMap.putAll(map);
    }
  }

  public static String getUrlTag(){
    return TextUtils.isEmpty("cs==")?BASE_URL_DEFAULT:"cs==";
  }

  /**
   * 添加请求参数(单个)
   */
  public void addHeaderKey(String key, String value) {
    // A null or empty value is stored as "", so the map never holds a null value for a key added
    // here.
    mHeaderMap.put(key, TextUtils.isEmpty(value) ? "" : value);
  }

  /**
   * 清除Header参数
   */
  public void clearHeaderParameter() {
    mHeaderMap.clear();
  }

  /**
   * 获取Header请求参数
   */
  public Map<String, String> getHeaderParameter() {
    // Returns the live map rather than a copy, so changes made by the caller also change the
    // headers this manager holds.
    return mHeaderMap;
  }

  public static class Builder {
    /**
     * Connect, read and write timeouts all start at 30; the unit depends on the code that reads
     * these getters.
     */
    private long connectTimeout = 30L;
    private long readTimeout = 30L;
    private long writeTimeout = 30L;
    private Interceptor mInterceptor;

    //缓存目录
    private String cacheFile = "api_cache";
    //缓存时间
    private long cacheTime = 72 * 60 * 60;
    public long getConnectTimeout() {
      return connectTimeout;
    }

    public long getReadTimeout() {
      return readTimeout;
    }

    public long getWriteTimeout() {
      return writeTimeout;
    }

    public void setConnectTimeout(long connectTimeout) {
      this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(long readTimeout) {
      this.readTimeout = readTimeout;
    }

    public void setWriteTimeout(long writeTimeout) {
      this.writeTimeout = writeTimeout;
    }

    public void setInterceptor(Interceptor interceptor) {
      mInterceptor = interceptor;
    }

    public Interceptor getInterceptor() {
      return mInterceptor;
    }

    public void setCacheFile(){

    }

    public String getCacheFile() {
      return cacheFile;
    }

    public void setCacheFile(String cacheFile) {
      this.cacheFile = cacheFile;
    }

    public long getCacheTime() {
      return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
      this.cacheTime = cacheTime;
    }
  }
}
