package network

import app.screen.Logger
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Looks at every response the app's clients get: an unsuccessful status is logged with the
 * request's method and URL. The response itself goes back to the caller unchanged, so callers
 * still see and handle the failure.
 */
class CommonResponseInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        if (!response.isSuccessful) {
            Logger.log(TAG, "${request.method} ${request.url} failed: HTTP ${response.code}")
        }
        return response
    }

    private companion object {
        const val TAG = "HttpResponse"
    }
}
