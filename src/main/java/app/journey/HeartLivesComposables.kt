/*
 * Draws one heart image for a lives display, choosing the full or empty drawable from a flag, with
 * no content description.
 */
package app.journey

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.resources.DrawableIds
import androidx.compose.ui.res.painterResource
import androidx.compose.foundation.Image

internal object HeartLivesComposables {
    /**
     * The Boolean picks the drawable: true gives heartFull, false gives heartEmpty.
     */
    val composable: @Composable (Boolean, Modifier) -> Unit = { remaining: Boolean, heartModifier: Modifier ->
        val heartDrawableId = if (remaining) DrawableIds.heartFull else DrawableIds.heartEmpty
        Image(
            painter = painterResource(heartDrawableId),
            contentDescription = null,
            modifier = heartModifier
        )
    }
}
