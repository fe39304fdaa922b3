package com.velmerel.content.sources

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher

/** The content source the registry keeps, read on [dispatcher]. */
class ContentSource(
    private val context: Context,
    private val dispatcher: CoroutineDispatcher,
)
