package quote.theme

import android.content.Context
import android.graphics.Canvas

/** Draws one layer of a themed picture (the background, the quote text, ...) onto a canvas. */
interface Composer {
    suspend fun draw(context: Context, canvas: Canvas)
}
