/*
 * OkHttp interceptor that adds app, device and user headers to every outgoing request. It reads
 * the current user and app details from UserManager and device fields from NormalConstants, and on
 * each call refreshes one shared ConcurrentHashMap. Every entry is then copied onto a rebuilt
 * request before the chain goes on. The accountId header is removed when the current user has no
 * account id.
 */
package com.lormetix.xiangjiaollq.netWork.request.interceptor;

import android.text.TextUtils;

import com.lormetix.xiangjiaollq.common.NormalConstants;
import com.lormetix.xiangjiaollq.common.manager.UserInfoModel;
import com.lormetix.xiangjiaollq.common.manager.UserManager;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Headers拦截器
 */
public class BaseInterceptor implements Interceptor {

  /**
   * The map lives for as long as this interceptor and is reused across calls, so each call must
   * overwrite or remove every key it manages. ConcurrentHashMap rejects null values, so each
   * getter used below must return non-null.
   */
  private final ConcurrentHashMap<String, String> headers = new ConcurrentHashMap<>();

  public BaseInterceptor() {
    headers.clear();
  }

  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {
    Request.Builder builder = chain.request().newBuilder();

    // The current user must be non-null, because its account id is read with no null check.
    UserInfoModel userInfoModel = UserManager.INSTANCE.getCurrentUser();

    headers.put("oaId", UserManager.INSTANCE.getOaId());//oaId
    headers.put("chanelType", UserManager.INSTANCE.getChanelType());//渠道标识
    headers.put("packageName", UserManager.INSTANCE.getPackageName());//包名
    headers.put("versionName", UserManager.INSTANCE.getVersionName());//版本名称
    headers.put("versionBuild", UserManager.INSTANCE.getVersionCode() + "");//版本号
    headers.put("network", UserManager.INSTANCE.getNetworkName());//网络类型
    headers.put("terminal", NormalConstants.deviceType);
    headers.put("channel", NormalConstants.deviceModel);//设备型号
    headers.put("deviceBrand", NormalConstants.deviceBrand);
    headers.put("deviceManufacturer", NormalConstants.deviceManufacturer);
    headers.put("SDKVersion", NormalConstants.SDKVersion + "");
    headers.put("OSVersion", NormalConstants.OSVersion);

    // The accountId header is only sent when the current user has a non-empty account id.
    if (!TextUtils.isEmpty(userInfoModel.getAccount_id())) {
      headers.put("accountId", userInfoModel.getAccount_id());
    } else {
      // Removing the key stops an account id left in the shared map by an earlier call from being
      // sent for a user who has none.
      headers.remove("accountId");
    }

    Set<String> keys = headers.keySet();
    for (String headerKey : keys) {
      // addHeader appends and does not replace, so a header of the same name already on the
      // request stays and a second value is added. Empty values are sent as "".
      builder.addHeader(headerKey, TextUtils.isEmpty(headers.get(headerKey)) ? "" : headers.get(headerKey)).build();
    }

    return chain.proceed(builder.build());
  }
}
