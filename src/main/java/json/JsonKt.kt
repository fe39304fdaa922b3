package json

import com.google.gson.Gson
import serialization.JsonProvider

/**
 * The Gson serializer for the lists kept in preferences: the app's one Gson instance.
 */
object JsonKt {
    fun serializer(): Gson = JsonProvider.gson
}
