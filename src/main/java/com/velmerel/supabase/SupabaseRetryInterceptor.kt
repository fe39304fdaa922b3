package com.velmerel.supabase

import com.velmerel.network.AppRetryInterceptor

/**
 * The retry step of the Supabase client's chain: requests to the backend are retried the way the
 * app's other clients retry them (see AppRetryInterceptor).
 */
typealias SupabaseRetryInterceptor = AppRetryInterceptor
