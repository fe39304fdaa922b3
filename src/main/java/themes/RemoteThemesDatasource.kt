package themes

import com.velmerel.managers.ThemePaths
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient
import okhttp3.Request
import remote.MediaFile
import remote.UrlParser
import util.copyToFile
import java.io.File
import java.io.IOException

/**
 * The themes served over the network: the dispatcher their requests run on and the cache
 * directory (read on each use) that downloads are written to.
 */
class RemoteThemesDatasource(
    val ioDispatcher: CoroutineDispatcher,
    val cacheDir: () -> File,
) {

    /**
     * Downloads the archive of the theme [themeId] (its directory, theme.json and media, zipped at
     * the theme's details path plus ".zip" on the app's file server) into the cache directory and
     * returns the file. Fails without a file server address (files_base_url) or when the server
     * has no such theme.
     */
    fun download(themeId: String): File {
        val url = UrlParser.parse(MediaFile(ThemePaths.detailsPath(themeId) + ".zip"))
        if (url.scheme.isNullOrEmpty()) throw IOException("No file server address; theme $themeId not downloaded")
        val request = Request.Builder().url(url.toString()).get().build()
        return client.newCall(request).execute().use { response ->
            val body = response.body
            if (!response.isSuccessful || body == null) throw IOException("Theme $themeId: ${response.code}")
            File(cacheDir(), "theme_$themeId.zip").also { copyToFile(body.byteStream(), it) }
        }
    }

    private companion object {
        val client by lazy { OkHttpClient() }
    }
}
