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

    // Members the sync worker uses (SyncPendingOperationsWorker).

    /**
     * The id in its canonical text form (lower-case UUID), which both the account's tables and
     * the local rows use. Text that is no UUID throws IllegalArgumentException.
     */
    fun toIdString(id: String): String = UUID.fromString(id.trim()).toString()

    /** The id as the account's tables take it. */
    fun toRemoteId(id: String): String = toIdString(id)

    /** The id as the local rows hold it. */
    fun toLocalId(id: String): String = toIdString(id)
}
