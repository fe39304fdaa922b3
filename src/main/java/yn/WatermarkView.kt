/*
 * A TextView set up entirely in its constructor from a Watermark's text, colour and optional
 * shadow colour.
 */
package yn

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import com.velmerel.view.share.WatermarkFactory

/** The watermark line under a drawn quote: [watermark]'s text, small and centred, in its colours. */
@SuppressLint("ViewConstructor")
class WatermarkView(
    context: Context,
    watermark: WatermarkFactory.Watermark,
) : TextView(context) {
    init {
        text = watermark.text
        setTextColor(watermark.color)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP)
        gravity = Gravity.CENTER
        // The shadow is added only when a shadow colour is given; zero offsets make it an even
        // glow around the letters.
        watermark.shadowColor?.let { setShadowLayer(SHADOW_RADIUS, 0f, 0f, it) }
    }

    private companion object {
        const val TEXT_SIZE_SP = 14f
        const val SHADOW_RADIUS = 4f
    }
}
