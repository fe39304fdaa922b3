package com.velmerel.storage

import android.content.Context

/** The app's on-device storage the registry keeps, on [context]. */
class LocalStore(private val context: Context)
