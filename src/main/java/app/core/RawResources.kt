package app.core

import android.content.Context

/** The id of the raw resource named [name] (no extension) in the app package, or 0 when there is none. */
fun rawResourceId(context: Context, name: String): Int =
    context.resources.getIdentifier(name, "raw", context.packageName)
