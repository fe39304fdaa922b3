package rendering

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.StaticLayout
import android.text.TextPaint
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/** A Glide target for a loaded bitmap; subclasses take the bitmap in onResourceReady. */
open class BitmapTarget : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = Unit

    override fun onLoadCleared(placeholder: Drawable?) = Unit
}

/** The same text, width and alignment laid out again with [paint]. */
fun StaticLayout.copy(paint: TextPaint): StaticLayout =
    StaticLayout.Builder.obtain(text, 0, text.length, paint, width)
        .setAlignment(alignment)
        .build()
