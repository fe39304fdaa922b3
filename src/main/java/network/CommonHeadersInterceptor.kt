package network

import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the headers every request of the app's clients shares: JSON as the accepted body and the
 * device's current language. A header the request already carries is left as it is.
 */
class CommonHeadersInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        if (request.header(ACCEPT) == null) {
            builder.header(ACCEPT, "application/json")
        }
        if (request.header(ACCEPT_LANGUAGE) == null) {
            builder.header(ACCEPT_LANGUAGE, Locale.getDefault().toLanguageTag())
        }
        return chain.proceed(builder.build())
    }

    private companion object {
        const val ACCEPT = "Accept"
        const val ACCEPT_LANGUAGE = "Accept-Language"
    }
}
