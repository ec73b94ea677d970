/*
 * Request contract: build a body from a JSON string, an object or a map, get the API of type T,
 * and run an Observable with a BaseObserver.
 */
package com.lormetix.xiangjiaollq.common.utils.fetcher;

import com.lormetix.xiangjiaollq.netWork.request.BaseObserver;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.RequestBody;

public interface IBaseDataFetcher<T> {
    RequestBody getBody(String paramsJson);
    RequestBody getBody(Object paramsObject);
    RequestBody getBody(HashMap<String, Object> paramsHashMap);
    T getRetrofit();
    <D> void request(Observable observable, BaseObserver<D> observer);
}
