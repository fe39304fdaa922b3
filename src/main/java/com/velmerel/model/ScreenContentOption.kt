package com.velmerel.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * One answer a question screen offers: its id (what is saved), the text shown for it, whether it
 * takes the user's own text, and whether it keeps its place when the options are shuffled.
 */
@Keep
@Serializable
data class ScreenContentOption(
    val id: String,
    val title: String? = null,
    val openText: Boolean = false,
    val pinned: Boolean = false,
)
