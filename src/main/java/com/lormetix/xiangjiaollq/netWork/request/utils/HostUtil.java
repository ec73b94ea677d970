package com.lormetix.xiangjiaollq.netWork.request.utils;

public class HostUtil {
    // Timestamp of the last successful BaseResponse.
    public static long serverTime;
}
