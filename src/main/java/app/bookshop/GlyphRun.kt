package app.bookshop

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Path

/** One grapheme cluster of a laid-out text: its outline and the bounds of its advance. */
internal class GlyphRun(val path: Path, val bounds: Rect)
