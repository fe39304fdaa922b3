package remote

import android.net.Uri
import com.velmerel.managers.RemoteConfigManager

/**
 * Where a [RemoteResource] is downloaded from: its path under the file server's address, which
 * remote config gives under [BASE_URL_KEY]. Without that address the result is the bare relative
 * path, which no download can reach, so callers fall back to what they have locally.
 */
object UrlParser {
    const val BASE_URL_KEY = "files_base_url"

    fun parse(resource: RemoteResource): Uri {
        val base = RemoteConfigManager.findValue(BASE_URL_KEY)?.trim().orEmpty()
        if (base.isEmpty()) return Uri.parse(resource.path)
        return Uri.parse(base).buildUpon().appendEncodedPath(resource.path).build()
    }
}
