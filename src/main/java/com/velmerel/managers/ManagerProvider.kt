package com.velmerel.managers

import kf.ThemeRepository

/** The managers that workers reach without a screen. */
object ManagerProvider {
    /** The themes on hand, in the theme model that the quote page draws. */
    fun themeRepository(): ThemeRepository = ThemeRepository
}
