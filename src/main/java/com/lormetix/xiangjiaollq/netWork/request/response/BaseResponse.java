/*
 * Read-only envelope of one backend reply: numeric code, message, typed data payload and server
 * timestamp, exposed through getters.
 */
package com.lormetix.xiangjiaollq.netWork.request.response;

public class BaseResponse<T> {
    private int code;
    private String message;
    private T data;
    private long timestamp;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
