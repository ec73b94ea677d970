/*
 * Turns request parameters into JSON bodies for OkHttp and hands out the API interface built from
 * the RetrofitClient singleton. Each getBody overload ends in the same step: the JSON text is
 * logged and wrapped with the UTF-8 JSON media type.
 */
package com.lormetix.xiangjiaollq.netWork;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lormetix.xiangjiaollq.netWork.request.BaseObserver;
import com.lormetix.xiangjiaollq.netWork.request.RetrofitClient;

import java.util.HashMap;
import java.util.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BaseDataFetcher implements IBaseDataFetcher<RequestApi> {

    /**
     * Media type attached to every body built here, so the server reads each payload as UTF-8
     * JSON.
     */
    public static final String HEADER_JSON_TYPE = "application/json; charset=utf-8";
    @Override
    public RequestBody getBody(String paramsJson) {

        // A String argument picks this overload and is sent as-is; passing it through
        // convertObjectToJson would serialize it again as a quoted JSON string.
        Log.d("---请求data---", paramsJson);
        MediaType mediaType = MediaType.Companion.parse(HEADER_JSON_TYPE);
        return RequestBody.Companion.create(paramsJson, mediaType);
    }
    @Override
    public RequestBody getBody(Object paramsObject) {

        // If serialization fails, json is "" and the request goes out with an empty body rather
        // than throwing.
        String json = convertObjectToJson(paramsObject);
        Log.d("---请求data---", json);
        MediaType mediaType = MediaType.Companion.parse(HEADER_JSON_TYPE);
        return RequestBody.Companion.create(json, mediaType);
    }

    @Override
    public RequestBody getBody(HashMap<String, Object> paramsMap) {
        // The static type HashMap picks this overload, so a map is serialized as a JSON object
        // whose keys are the map keys.
        String json = convertObjectToJson(paramsMap);
        Log.d("---请求data---", json);
        MediaType mediaType = MediaType.Companion.parse(HEADER_JSON_TYPE);
        return RequestBody.Companion.create(json, mediaType);
    }


    @Override
    public <D> void request(Observable observable, BaseObserver<D> observer) {
    }

    /**
     * 获取网络框架接口类
     *
     * @return interface
     */
    @Override
    public RequestApi getRetrofit() {
        // A new RequestApi proxy is created from the shared client on every call, so callers may
        // cache the result.
        return RetrofitClient.getInstance().create(RequestApi.class);
    }




    /**
     * 将一个对象转换为Json字符串
     *
     * @param jsonObj 输入一个对象
     * @return 返回字符串
     */
    public static String convertObjectToJson(Object jsonObj) {
        // Any exception from fastjson is caught and "" is returned, so callers never see a
        // serialization error and must treat "" as a failed conversion.
        String str = "";
        try {
            //使用fastjson进行转换
            str = JSON.toJSONString(jsonObj);
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }
}
