package com.velmerel.view.quotes

import com.velmerel.model.Theme

/**
 * How the themes of the home's feed follow each other, which decides how theme sound plays
 * ([HomeAudioManager]): each page with its own theme ([Quotes]), one theme whose sound plays while
 * the pages move ([Initial]), or one theme for the whole feed ([Single]).
 */
sealed class ThemeSequence {
    object Quotes : ThemeSequence()
    data class Initial(val theme: Theme) : ThemeSequence()
    data class Single(val theme: Theme) : ThemeSequence()
}
