package serialization

import com.google.gson.Gson
import kotlinx.serialization.json.Json

/**
 * The app's one JSON format for kotlinx.serialization, shared by every store that writes JSON so
 * that reads and writes agree: unknown keys (from newer versions or the server) are skipped,
 * defaults are written, and a null or unknown enum value falls back to the property's default.
 * [gson] serves the stores that keep Gson-shaped JSON.
 */
object JsonProvider {
    val json: Json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
        coerceInputValues = true
        isLenient = true
    }

    fun json(): Json = json

    val gson: Gson = Gson()

    /** The shared Gson instance ([gson]). */
    fun get(): Gson = gson

    /** The Gson instance for writing lists and maps kept in preferences. */
    val adapter: Gson
        get() = gson
}

val json: Json
    get() = JsonProvider.json

val appJson: Json
    get() = JsonProvider.json

fun appJson(): Json = JsonProvider.json

fun defaultJson(): Json = JsonProvider.json
