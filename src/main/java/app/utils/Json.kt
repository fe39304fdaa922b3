package app.utils

import com.google.gson.reflect.TypeToken
import serialization.JsonProvider

/**
 * Reads [json] as a [T] with the app's Gson. A null or blank text reads as the empty value of a
 * collection or map type ("[]" / "{}"); for any other type it throws IllegalArgumentException.
 * Malformed JSON throws Gson's JsonSyntaxException.
 */
inline fun <reified T> fromJson(json: String?): T {
    val type = object : TypeToken<T>() {}.type
    val text = if (json.isNullOrBlank()) emptyJsonFor(TypeToken.get(type).rawType) else json
    return JsonProvider.gson.fromJson(text, type)
}

@PublishedApi
internal fun emptyJsonFor(rawType: Class<*>): String = when {
    Collection::class.java.isAssignableFrom(rawType) || rawType.isArray -> "[]"
    Map::class.java.isAssignableFrom(rawType) -> "{}"
    else -> throw IllegalArgumentException("No JSON to read as ${rawType.name}")
}
