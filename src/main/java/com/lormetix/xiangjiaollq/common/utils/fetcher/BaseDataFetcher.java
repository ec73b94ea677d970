/*
 * Turns request parameters into OkHttp JSON bodies and passes calls to RetrofitClient. Each
 * getBody overload logs the JSON and wraps it with the UTF-8 JSON media type, getRetrofit builds a
 * RequestApi from RetrofitClient's instance, and request hands an observable and an observer to
 * RetrofitClient.execute.
 */
package com.lormetix.xiangjiaollq.common.utils.fetcher;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lormetix.xiangjiaollq.netWork.RequestApi;
import com.lormetix.xiangjiaollq.netWork.request.BaseObserver;
import com.lormetix.xiangjiaollq.netWork.request.RetrofitClient;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BaseDataFetcher implements IBaseDataFetcher<RequestApi> {
    public static final String HEADER_JSON_TYPE = "application/json; charset=utf-8";

    @Override
    public RequestBody getBody(String paramsJson) {
        Log.d("---请求data---" , paramsJson);
        return RequestBody.Companion.create(paramsJson, MediaType.Companion.parse(HEADER_JSON_TYPE));
    }

    /**
     * Overloads are chosen by static type, so a String passed as Object lands here, and FastJSON
     * turns it into a quoted JSON string: {"a":1} becomes "{\"a\":1}".
     */
    @Override
    public RequestBody getBody(Object object) {
        String data =  convertObjectToJson(object);

        Log.d("---请求data---" , data);
        return RequestBody.Companion.create(data, MediaType.Companion.parse(HEADER_JSON_TYPE));
    }

    @Override
    public RequestBody getBody(HashMap<String, Object> params) {
        String data =  convertObjectToJson(params);

        Log.d("---请求data---" , data);
        return RequestBody.Companion.create(data, MediaType.Companion.parse(HEADER_JSON_TYPE));
    }

    @Override
    public RequestApi getRetrofit() {
        return RetrofitClient.getInstance().create(RequestApi.class);
    }

    @Override
    public <T> void request(Observable observable, BaseObserver<T> observer) {
        RetrofitClient.execute(observable, observer);
    }

    public static String convertObjectToJson(Object object) {
        // If FastJSON throws, this initial value is returned after the stack trace prints, and it
        // becomes the request body.
        String jsonString = "";
        try {
            // 使用FastJSON将对象转换为JSON字符串
            jsonString = JSON.toJSONString(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }
}
