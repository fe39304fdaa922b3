package interruptions

import android.content.Context

/**
 * Reads the interruptions list bundled with the app (an assets path such as
 * "interruptions/interruptions.json"). Throws when the file is missing or unreadable.
 */
class LocalInterruptionsDatasource(
    private val assetsPath: String,
    private val context: Context,
) {
    fun getConfigJson(): String =
        context.assets.open(assetsPath).use { it.readBytes().decodeToString() }
}
