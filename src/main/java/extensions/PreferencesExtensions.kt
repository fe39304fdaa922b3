package extensions

import android.content.SharedPreferences
import com.google.gson.Gson

/** Stores [values] under [key] as one Gson JSON array, read back with Gson and the element type. */
fun <T> SharedPreferences.Editor.putList(key: String, values: List<T>): SharedPreferences.Editor =
    putString(key, Gson().toJson(values))
