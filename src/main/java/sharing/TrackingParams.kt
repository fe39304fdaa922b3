package sharing

import app.screen.Logger
import org.json.JSONException
import org.json.JSONObject

/**
 * Reads the tracking parameters that a notification carries as one JSON object string (extras hold
 * no nested map) back into the map an analytics event takes.
 */
object TrackingParams {
    fun parse(json: String?): Map<String, Any?> {
        if (json.isNullOrBlank()) return emptyMap()
        return try {
            val obj = JSONObject(json)
            obj.keys().asSequence().associateWith { key -> obj.opt(key).takeUnless { it == JSONObject.NULL } }
        } catch (e: JSONException) {
            Logger.log("TrackingParams", "Unreadable tracking params: $json", e)
            emptyMap()
        }
    }
}
