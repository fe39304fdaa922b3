package app.uuid

import java.util.UUID

object UuidUtils {

    /**
     * Malformed input returns null instead of throwing IllegalArgumentException.
     */
    fun parseUuid(uuidString: String): UUID? {
        return try {
            UUID.fromString(uuidString)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    fun getUuidVersion(): Long {
        return 4L
    }
}
