package com.velmerel.remote

import com.velmerel.managers.AppDependencies
import okhttp3.OkHttpClient

/**
 * The one HTTP client for the app's backend: AppDependencies' client with the auth, header,
 * retry and logging interceptors, built on first use and shared after that.
 */
object RemoteClientProvider {
    private val sharedClient: OkHttpClient by lazy { AppDependencies.buildOkHttpClient() }

    fun getClient(): OkHttpClient = sharedClient
}
