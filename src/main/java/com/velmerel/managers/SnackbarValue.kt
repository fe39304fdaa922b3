/*
 * Immutable snackbar payload; the internal constructor limits creation to this module.
 */
package com.velmerel.managers

import android.graphics.Bitmap

data class SnackbarValue internal constructor(
    val message: String,
    val icon: Int? = null,
    val image: Bitmap? = null,
    val actionMessage: String? = null,
    val onAction: ((Any?) -> Unit)? = null,
    val emphasis: String? = null,

    )
