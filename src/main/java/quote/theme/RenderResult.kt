package quote.theme

import android.graphics.Bitmap

/**
 * A quote rendered on its own: the [bitmap] covering the text cluster, where the cluster's
 * centre lands on the canvas ([quoteAnchor], fractions and rotation), and how far the text's
 * centre sits from the bitmap's centre ([textOffsetX], [textOffsetY], in pixels).
 */
data class RenderResult(
    val bitmap: Bitmap,
    val quoteAnchor: ItemSize,
    val textOffsetX: Float,
    val textOffsetY: Float,
)
