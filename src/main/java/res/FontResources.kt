package res

import com.velmerel.vocabulary.R

/** Font resources the code falls back to. */
object FontResources {
    /** The typeface used when a theme's own font can't be had. */
    val DEFAULT_FONT: Int = R.font.primary_font_res
}
