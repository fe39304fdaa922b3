package app.model.misc

import android.content.Context
import com.velmerel.vocabulary.R

/** User-friendly label for a [LikeStatus]. */
fun LikeStatus.labelFor(context: Context): String = when (this) {
    // Any status other than None or Like gets the last label.
    LikeStatus.None -> context.getString(R.string.gt)
    LikeStatus.Like -> context.getString(R.string.et)
    else -> context.getString(R.string.ft)
}

/** Parses a stored [LikeStatus] name; null or empty gives [LikeStatus.None]. */
fun fromStorageValue(raw: String?): LikeStatus = LikeStatus.valueOf(raw.orEmpty().ifEmpty { LikeStatus.None.name })
