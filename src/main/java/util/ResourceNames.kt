package util

import android.annotation.SuppressLint
import android.content.Context

/** The id of the string resource named [name] in this app, or 0 when there is none. */
@SuppressLint("DiscouragedApi")
fun Context.getResId(name: String): Int = resources.getIdentifier(name, "string", packageName)
