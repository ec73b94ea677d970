package com.lormetix.xiangjiaollq.common.manager

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class ResponseInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val response = chain.proceed(request)
        // Only 200 passes through. Every other code, including other 2xx, closes the response and
        // ends in an IOException, which reaches the caller's catch (an Error would be rethrown on
        // OkHttp's thread).
        when (response.code) {
            200 -> return response
            401 -> {
                // Clears the saved user and opens WebActivity before the throw.
                response.close()
                UserManager.deleteUser()
                throw IOException("重新登录")
            }

            else -> {
                response.close()
                throw IOException("code:" + response.code + " error:" + response.message)
            }
        }
    }
}
