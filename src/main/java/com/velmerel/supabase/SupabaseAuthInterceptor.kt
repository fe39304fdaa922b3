package com.velmerel.supabase

import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Signs the backend's requests with the signed-in user's ID token ("Authorization: Bearer …").
 * With nobody signed in, or a request that already carries an Authorization header, the request
 * goes out as it is. Runs on OkHttp's worker threads, where waiting for the token is allowed.
 */
class SupabaseAuthInterceptor(
    private val auth: FirebaseAuth = FirebaseAuth.getInstance(),
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header(AUTHORIZATION) != null) return chain.proceed(request)
        val user = auth.currentUser ?: return chain.proceed(request)
        val token = Tasks.await(user.getIdToken(false)).token
        if (token.isNullOrEmpty()) return chain.proceed(request)
        return chain.proceed(request.newBuilder().header(AUTHORIZATION, "Bearer $token").build())
    }

    private companion object {
        const val AUTHORIZATION = "Authorization"
    }
}
