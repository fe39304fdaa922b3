package com.velmerel.storage

import okhttp3.OkHttpClient

/** The backend storage the registry keeps, reached through [client] (RemoteClientProvider's). */
class RemoteStore(private val client: OkHttpClient)
