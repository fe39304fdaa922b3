package com.velmerel.network

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Tries a request again when it fails on the way (an IOException) or the server answers with a
 * passing error (HTTP 408, 429 or 5xx), up to [maxRetries] more times. Only requests that are
 * safe to repeat (GET, HEAD, OPTIONS) are retried; the last answer or failure goes to the caller.
 */
class AppRetryInterceptor(private val maxRetries: Int = 2) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.method !in REPEATABLE_METHODS) return chain.proceed(request)

        var attempt = 0
        while (true) {
            val response = try {
                chain.proceed(request)
            } catch (e: IOException) {
                if (attempt >= maxRetries || chain.call().isCanceled()) throw e
                attempt++
                continue
            }
            if (response.code !in RETRIED_CODES || attempt >= maxRetries) return response
            response.close()
            attempt++
        }
    }

    private companion object {
        val REPEATABLE_METHODS = setOf("GET", "HEAD", "OPTIONS")
        val RETRIED_CODES = setOf(408, 429) + (500..599)
    }
}
