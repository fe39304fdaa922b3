package com.velmerel.managers

import com.velmerel.model.Theme
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The theme in use as screens publish it when the user changes it; until one is published, the
 * stored current theme.
 */
class ThemeEvents private constructor() {

    private val published = MutableStateFlow<Theme?>(null)

    val theme: StateFlow<Theme?> = published.asStateFlow()

    fun publish(theme: Theme) {
        published.value = theme
    }

    fun currentTheme(): Theme = published.value ?: ThemeManager.getCurrentTheme()

    companion object {
        val instance: ThemeEvents by lazy { ThemeEvents() }
    }
}
