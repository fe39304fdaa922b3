package app.theme

import catalog.ThemeSelection
import catalog.collectThemeIds

/** The names (theme ids) of the themes a selection names, whose fonts a widget preview can take, in its order. */
fun ThemeSelection.toFontNames(): List<String> = collectThemeIds()
