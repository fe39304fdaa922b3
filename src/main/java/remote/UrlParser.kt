package remote

import android.net.Uri
import com.velmerel.managers.RemoteConfigManager
import com.velmerel.managers.ServiceLocator
import utils.sharedPreferences

/**
 * Where a [RemoteResource] is downloaded from: its path under the file server's address, which
 * remote config gives under [BASE_URL_KEY] (else the app setting of that name). Without that address the result is the bare relative
 * path, which no download can reach, so callers fall back to what they have locally.
 */
object UrlParser {
    const val BASE_URL_KEY = "files_base_url"

    fun parse(resource: RemoteResource): Uri {
        val base = (RemoteConfigManager.findValue(BASE_URL_KEY)?.trim()?.takeIf { it.isNotEmpty() }
            ?: appSetting()?.trim()).orEmpty()
        if (base.isEmpty()) return Uri.parse(resource.path)
        return Uri.parse(base).buildUpon().appendEncodedPath(resource.path).build()
    }

    /**
     * The app setting of the same name (the app's preferences), which points a build at a file
     * server of its own; none before the app has its context.
     */
    private fun appSetting(): String? =
        runCatching { ServiceLocator.getContext() }.getOrNull()?.sharedPreferences()?.getString(BASE_URL_KEY, null)
}
