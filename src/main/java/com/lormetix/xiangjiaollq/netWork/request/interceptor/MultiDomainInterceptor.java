/*
 * OkHttp interceptor that sends each request to a host chosen per request. A request with no
 * "urlname" header goes to a fixed default host. Otherwise the first value of that header sets the
 * target and the header is removed before sending. In both branches only the scheme, host and port
 * change, so the path and query stay. For example, /a/b?x=1 keeps its path and query on the new
 * host.
 */
package com.lormetix.xiangjiaollq.netWork.request.interceptor;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class MultiDomainInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request(); //得到request对象
        //旧的请求地址
        HttpUrl oldUrl = original.url();
        Request.Builder builder = original.newBuilder();
        // Only the first "urlname" value is used, and it must be a full URL; HttpUrl.parse returns
        // null for anything else, and the chained calls then fail on that null.
        List<String> headerValues = original.headers("urlname");
        if (null == headerValues || headerValues.size() <= 0) {
            //header无标识，走默认地址
            HttpUrl newBaseUrl = HttpUrl.parse("https://adver.example/");
            HttpUrl newFullUrl = oldUrl//保留path等其他部分
                    .newBuilder()
                    .scheme(newBaseUrl.scheme())
                    .host(newBaseUrl.host())
                    .port(newBaseUrl.port())
                    .build();
            return chain.proceed(builder.url(newFullUrl).build());
        } else {
            // The routing header is stripped so it is used only on the client side and never
            // reaches the server.
            builder.removeHeader("urlname");
            //根据header中的地址，解析出新的baseUrl
            HttpUrl newBaseUrl = HttpUrl.parse(headerValues.get(0));
            //重建新的HttpUrl，修改需要修改的url部分
            HttpUrl newFullUrl = oldUrl
                    .newBuilder() //更换成新的BaseUrl,被替换后的新url，包含了path等其他部分
                    .scheme(newBaseUrl.scheme())
                    .host(newBaseUrl.host())
                    .port(newBaseUrl.port())
                    .build();
            //重建这个request，通过builder.url(newFullUrl).build()；
            //然后返回一个response至此结束修改
            return chain.proceed(builder.url(newFullUrl).build());
        }
    }
}
