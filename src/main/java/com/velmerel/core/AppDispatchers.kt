package com.velmerel.core

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers the app's datasources run their work on. */
object AppDispatchers {
    /** For disk and network work. */
    fun io(): CoroutineDispatcher = Dispatchers.IO
}
