package session

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Tells the server whose session a request belongs to: while an account is signed in, the
 * account's user id goes along in [header] (a header the request already carries is left as it
 * is); signed-out requests go unchanged.
 */
abstract class SessionInterceptor(private val header: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val userId = SessionManager.currentUserId()
        if (userId == null || request.header(header) != null) {
            return chain.proceed(request)
        }
        return chain.proceed(request.newBuilder().header(header, userId.toString()).build())
    }
}

/** The session header of the primary client (the app's own backend). */
class PrimarySessionInterceptor : SessionInterceptor("X-User-Id")

/** The session header of the secondary client (the sync backend, which names it the user app id). */
class SecondarySessionInterceptor : SessionInterceptor("X-User-App-Id")
