/*
 * Two checks on a theme's background: whether it has an image URL and whether its type is
 * transparent.
 */
package app.themes

import app.model.misc.BackgroundType
import com.velmerel.model.themes.Theme2

fun Theme2.hasCover(): Boolean = background.imageUrl.isNotEmpty()

fun Theme2.isTransparent(): Boolean = background.type == BackgroundType.transparent
