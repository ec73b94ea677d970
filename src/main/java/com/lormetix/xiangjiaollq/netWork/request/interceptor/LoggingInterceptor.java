/*
 * OkHttp interceptor that logs each request's URL and headers, then the response's URL, body text
 * and the elapsed time in milliseconds, and returns the response it received.
 */
package com.lormetix.xiangjiaollq.netWork.request.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * request/response拦截器
 */
public class LoggingInterceptor implements Interceptor {

  public static final String LOG_TAG = "LoggingInterceptor";

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();

    // The time is taken before proceed and again after it, so the figure includes all network
    // time. For example, 2,500,000 ns is logged as 2.5ms.
    long t1 = System.nanoTime();
    Log.d("wangluo===", String.format("发送请求：[%s] %n---headers---%n%s", request.url(), request.headers()));

    Response response = chain.proceed(request);

    long t2 = System.nanoTime();
    // peekBody copies up to 1 MiB (1024 * 1024 bytes) without consuming the body, so the caller
    // can still read the full response; longer bodies are logged cut off.
    ResponseBody responseBody = response.peekBody(1024 * 1024);

    Log.d("wangluo===", String.format("接收响应：[%s] %n---返回data---%s  耗时：%.1fms",
        response.request().url(),
        responseBody.string(),
        (t2 - t1) / 1e6d));

    return response;
  }
}
