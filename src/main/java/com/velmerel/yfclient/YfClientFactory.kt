package com.velmerel.yfclient

import android.content.Context

/** Creates a [YfClient] on the application context of the given one. */
object YfClientFactory {
    fun create(context: Context): YfClient = YfClient(context.applicationContext)
}
