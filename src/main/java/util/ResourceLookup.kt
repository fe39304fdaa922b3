package util

import android.content.Context

/** The id of the drawable named [name] in this app, or 0 when there is none. */
fun getDrawableResId(context: Context, name: String): Int =
    context.resources.getIdentifier(name, "drawable", context.packageName)
