package com.velmerel.managers

import android.content.Context

/** The widget store AppDependencies registers, on the context init stored. */
class LazyHolder(private val context: Context)
