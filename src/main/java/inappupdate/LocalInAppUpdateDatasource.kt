package inappupdate

import android.content.Context
import app.screen.Logger
import com.velmerel.model.InAppUpdateJson
import serialization.JsonProvider

/**
 * Reads the update policy bundled with the app (an assets path such as
 * "inappupdate/inappupdate.json"). An unreadable or malformed file is logged and yields the empty
 * policy, which asks nothing of the build.
 */
class LocalInAppUpdateDatasource(
    private val assetsPath: String,
    private val context: Context,
) {
    fun getPolicy(): InAppUpdateJson =
        runCatching {
            context.assets.open(assetsPath).use { it.readBytes().decodeToString() }
        }.mapCatching { text ->
            JsonProvider.json.decodeFromString(InAppUpdateJson.serializer(), text)
        }.let {
            Logger.logFailure(it)
        }.getOrElse {
            InAppUpdateJson()
        }
}
