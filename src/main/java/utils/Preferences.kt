package utils

import android.content.Context
import android.content.SharedPreferences
import app.core.ContextUtils
import com.google.gson.Gson

/**
 * The app's settings store: the default SharedPreferences file ("<package>_preferences"), the one
 * the managers read and write their keys in. Read through the application context, or the context
 * itself while it has none yet (an Application being attached), as ContextUtils.applicationContext gives it.
 */
fun Context.sharedPreferences(): SharedPreferences =
    ContextUtils.applicationContext(this).getSharedPreferences("${packageName}_preferences", Context.MODE_PRIVATE)

fun Context.defaultPreferences(): SharedPreferences = sharedPreferences()

fun appPreferences(context: Context): SharedPreferences = context.sharedPreferences()

/** Stores [values] under [key] as one JSON array of strings, in their order. */
fun SharedPreferences.Editor.putStringList(key: String, values: List<String>): SharedPreferences.Editor =
    putString(key, Gson().toJson(values))

/** The strings that putStringList stored as [json]; empty when nothing was stored. */
fun decodeList(json: String?): List<String> =
    json?.let { Gson().fromJson(it, Array<String>::class.java) }?.toList().orEmpty()
