/*
 * Empty interface used as the type that BaseDataFetcher.getRetrofit creates.
 */
package com.lormetix.xiangjiaollq.netWork;

public interface RequestApi {
}
