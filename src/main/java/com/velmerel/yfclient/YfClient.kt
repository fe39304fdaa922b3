package com.velmerel.yfclient

import android.content.Context

/** The Yf client AppDependencies creates on request, bound to the application context. */
class YfClient(private val context: Context)
