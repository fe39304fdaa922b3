package com.velmerel.model

import androidx.annotation.Keep
import app.model.misc.BackgroundType
import domain.ThemeStyle
import java.io.Serializable

/**
 * A theme of the first theme model: the quote's [font] and text colour ([colorValue], with an
 * optional [shadowColor]), its background ([backgroundTheme]) and an optional sound
 * ([audioTheme]). Stored as JSON in preferences and passed between screens as a Serializable.
 *
 * [isEligibleForFree] is the theme's own flag: false marks it premium, see isPremiumTheme.
 * [style] is [ThemeStyle.Custom] for a theme the user edited (none for a stored theme without it).
 */
@Keep
data class Theme @JvmOverloads constructor(
    val id: String,
    val name: String?,
    val font: String?,
    val colorValue: String?,
    val backgroundTheme: BackgroundTheme?,
    val shadowColor: String? = null,
    val audioTheme: AudioTheme? = null,
    val createdAt: String? = null,
    val isEligibleForFree: Boolean? = null,
    val style: ThemeStyle? = null,
) : Serializable {

    val backgroundType: BackgroundType?
        get() = backgroundTheme?.type

    /**
     * A colour background's colour; null for any other kind of background.
     */
    val backgroundColorValue: String?
        get() = backgroundTheme?.takeIf { it.type == BackgroundType.color }?.value

    val isAudio: Boolean
        get() = audioTheme != null

    /**
     * The "random" theme stands for a new pick from the themes on each use.
     */
    fun isRandom(): Boolean = name == "random"
}
