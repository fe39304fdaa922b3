package com.velmerel.sfclient

import android.content.Context

/** Creates a [SfClient] on the application context of the given one. */
object SfClientFactory {
    fun create(context: Context): SfClient = SfClient(context.applicationContext)
}
