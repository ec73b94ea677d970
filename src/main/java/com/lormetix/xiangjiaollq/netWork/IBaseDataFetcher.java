/*
 * Contract for building JSON request bodies from a string, an object or a map, for running a
 * request with a BaseObserver, and for exposing the API interface of type T.
 */
package com.lormetix.xiangjiaollq.netWork;

import com.lormetix.xiangjiaollq.netWork.request.BaseObserver;

import java.util.HashMap;
import java.util.Observable;

import okhttp3.RequestBody;

public interface IBaseDataFetcher<T> {

    RequestBody getBody(String data);
    RequestBody getBody(Object data);
    RequestBody getBody(HashMap<String, Object> paramsMap);
    <D> void request(Observable observable, BaseObserver<D> observer);
    T getRetrofit();
}
