package com.velmerel.sfclient

import android.content.Context

/** The Sf client AppDependencies creates on request, bound to the application context. */
class SfClient(private val context: Context)
