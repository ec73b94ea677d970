/*
 * getInstance builds a single Retrofit on its first call. It reads the base URL, the timeouts and
 * an optional extra interceptor from NetManager's builder, and it returns the same object on every
 * later call. execute subscribes a request Observable on the RxJava io scheduler with the given
 * BaseObserver.
 */
package com.lormetix.xiangjiaollq.netWork.request;

import com.lormetix.xiangjiaollq.netWork.request.interceptor.BaseInterceptor;
import com.lormetix.xiangjiaollq.netWork.request.interceptor.LoggingInterceptor;
import com.lormetix.xiangjiaollq.netWork.request.interceptor.MultiDomainInterceptor;
import com.lormetix.xiangjiaollq.netWork.request.response.BaseResponse;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit built from NetManager's base URL, timeouts (seconds) and interceptors.
 */
public class RetrofitClient {
    private static Retrofit retrofit;

    /**
     * Synchronized so that concurrent first calls build only one client. NetManager has to be
     * configured before the first call, because the settings are read only once.
     */
    public static synchronized Retrofit getInstance() {
        if (retrofit == null) {
            NetManager netManager = NetManager.getNetManager();
            NetManager.Builder builder = netManager.builder;
            // OkHttp runs application interceptors in the order they were added: BaseInterceptor,
            // MultiDomainInterceptor, the optional custom one, and LoggingInterceptor last. The
            // logger therefore sees the request after the others have changed it.
            OkHttpClient.Builder client = new OkHttpClient.Builder()
                    .connectTimeout(builder.getConnectTimeout(), TimeUnit.SECONDS)
                    .readTimeout(builder.getReadTimeout(), TimeUnit.SECONDS)
                    .writeTimeout(builder.getWriteTimeout(), TimeUnit.SECONDS)
                    .addInterceptor(new BaseInterceptor())
                    .addInterceptor(new MultiDomainInterceptor());
            if (builder.getInterceptor() != null) {
                client.addInterceptor(builder.getInterceptor());
            }
            client.addInterceptor(new LoggingInterceptor());
            retrofit = new Retrofit.Builder()
                    .baseUrl(netManager.getBaseUrl())
                    .client(client.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static <T> void execute(Observable<BaseResponse<T>> observable, BaseObserver<T> observer) {
        // No observeOn is applied here, so the observer's callbacks arrive off the main thread
        // unless the observable itself switches threads.
        observable.subscribeOn(Schedulers.io()).subscribe(observer);
    }
}
