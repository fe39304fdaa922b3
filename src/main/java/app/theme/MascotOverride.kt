package app.theme

import androidx.compose.runtime.compositionLocalOf

/** A picture (drawable id) that stands in for the paywall mascot below it; null: the paywall's own picture. */
val LocalMascotOverride = compositionLocalOf<Int?> { null }
