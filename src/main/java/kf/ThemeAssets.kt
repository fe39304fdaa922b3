package kf

import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.ThemePaths
import com.velmerel.model.Theme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import media.MediaFormat
import media.MediaType
import media.UrlFactory
import okhttp3.Request
import java.io.File
import java.io.IOException

/** The downloadable files of a theme. */
object ThemeAssets {

    /**
     * Downloads the theme's background video from the file server (UrlFactory) to where
     * ThemeAvailability looks for it (ThemePaths.videoPath), emitting the percent done as it goes.
     * A theme without a background name, a file server that can't be reached or a failed answer
     * ends the flow with an exception and leaves no file behind.
     */
    fun download(theme: Theme): Flow<Long> = flow {
        val name = requireNotNull(theme.backgroundTheme?.value) { "Theme ${theme.id} names no background" }
        val context = ServiceLocator.getContext()
        val target = File(context.filesDir, ThemePaths.videoPath(name))
        val request = Request.Builder()
            .url(UrlFactory.create(MediaType.Video(name, MediaFormat.Video)).toString())
            .get()
            .build()
        ServiceLocator.httpClient().newCall(request).execute().use { response ->
            val body = response.body
            if (!response.isSuccessful || body == null) {
                throw IOException("Error downloading ${theme.id}: ${response.code} ${response.message}")
            }
            val total = body.contentLength()
            val part = File(target.path + ".part").apply { parentFile?.mkdirs() }
            var done = 0L
            var shown = -1L
            try {
            body.byteStream().use { input ->
                part.outputStream().use { output ->
                    val buffer = ByteArray(8 * 1024)
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        done += read
                        val percent = if (total > 0) done * 100 / total else 0L
                        if (percent != shown) {
                            shown = percent
                            emit(percent)
                        }
                    }
                }
            }
            if (!part.renameTo(target)) throw IOException("Cannot store ${target.path}")
            } catch (e: Throwable) {
                part.delete()
                throw e
            }
            if (shown != 100L) emit(100L)
        }
    }.flowOn(Dispatchers.IO)
}
