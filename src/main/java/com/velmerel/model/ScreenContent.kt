package com.velmerel.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * What a question screen asks: the [options] it offers, whether they are shown shuffled
 * ([randomize], pinned options keep their place) and where the answer is kept ([persistence]).
 */
@Keep
@Serializable
data class ScreenContent(
    val options: List<ScreenContentOption> = emptyList(),
    val randomize: Boolean = false,
    val persistence: ScreenPersistence? = null,
)
