package com.velmerel.managers

import android.content.Context
import kotlin.reflect.KClass

/**
 * The application context and the service registry as the storage and theme code reach them:
 * both come from ServiceLocator, which the start initializes.
 */
object App {

    /** The context ServiceLocator.initialize stored. */
    val context: Context
        get() = ServiceLocator.context

    @JvmName("requireContext")
    fun getContext(): Context = ServiceLocator.context

    /** ServiceLocator's services, keyed by type; each value builds its service on first read. */
    val dep: Map<KClass<*>, Lazy<Any>>
        get() = ServiceLocator.services

    fun getDependencies(): Map<KClass<*>, Lazy<Any>> = ServiceLocator.services

    /** A new OkHttpClient over the shared HTTP cache (AppDependencies.buildCacheOkHttpClient). */
    fun buildCacheOkHttpClient(): okhttp3.OkHttpClient = AppDependencies.buildCacheOkHttpClient()
}
