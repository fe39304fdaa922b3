package com.velmerel.popups

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The popups the registries keep: the bundled list at [assetPath] (read through
 * LocalPopupsDatasource), on [dispatcher].
 */
class PopupsStore(
    private val assetPath: String,
    private val context: Context,
    private val dispatcher: CoroutineDispatcher,
)
