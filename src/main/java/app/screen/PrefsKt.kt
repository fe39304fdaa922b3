/*
 * Stores a list as a JSON string under a key in a preferences editor.
 */
package app.screen

import android.content.SharedPreferences
import json.JsonKt

fun SharedPreferences.Editor.putJsonList(key: String, items: List<Any>) {
    items.run {
        // If toJson throws, runCatching swallows the error and putString is skipped, so the key
        // keeps its previous value.
        runCatching { JsonKt.serializer().toJson(this) }
            .also { result ->
                if (result.isSuccess) {
                    putString(key, result.getOrNull())
                }
            }
    }
}
