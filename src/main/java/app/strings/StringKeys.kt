package app.strings

import android.content.Context

/** The app's string resource named [key], in the context's language; empty when there is none. */
fun getStringByKey(context: Context, key: String): String {
    val id = context.resources.getIdentifier(key, "string", context.packageName)
    return if (id == 0) "" else context.getString(id)
}
