package com.velmerel.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * What a question screen asks: the [options] it offers, whether they are shown shuffled
 * ([randomize], pinned options keep their place) and where the answer is kept ([persistence]);
 * the screen's [title], [subtitle] and [image] (the onboarding drops image screens without one).
 */
@Keep
@Serializable
data class ScreenContent(
    val options: List<ScreenContentOption> = emptyList(),
    val randomize: Boolean = false,
    val persistence: ScreenPersistence? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val image: String? = null,
)
