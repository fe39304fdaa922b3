/*
 * Fetches URLs over HTTP with a shared client, either writing the body to a file, handing back the
 * open body stream, or streaming percent progress while writing. The suspend variants run on the
 * IO dispatcher and log their Result. They turn any failure, including a non-success status or a
 * missing body, into a failed Result. The flow variant instead throws into its collector and ends
 * with a Completed event.
 */
package download

import com.velmerel.remote.RemoteClientProvider
import com.velmerel.managers.ThemeManager as ThemesRepository
import com.velmerel.managers.withPercentProgress
import files.writeBody
import java.io.File
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.internal.headersContentLength
import app.screen.Logger
import utils.fileSourceOf

object FileDownloader {

    suspend fun downloadToFile(url: String, file: File): Result<File> = withContext(Dispatchers.IO) {
        val client = RemoteClientProvider.getClient()
        kotlin.runCatching {
            // use closes the response after the body is written, and also when writing fails.
            client.newCall(buildRequest(url)).execute().use { response ->
                if (!response.isSuccessful) throw Exception("Error while downloading resource")
                val body = response.body ?: throw Exception("Error while downloading resource")
                writeBody(body, file)
                file
            }
        }.let { Logger.logResult(it) }
    }

    /** Downloads [url] into [file]: the same as [downloadToFile], under the name font syncing uses. */
    suspend fun download(url: String, file: File): Result<File> = downloadToFile(url, file)

    /**
     * The response stays open on success, so the caller owns the returned stream and must close
     * it.
     */
    suspend fun fetchBody(url: String): Result<InputStream> = withContext(Dispatchers.IO) {
        val client = RemoteClientProvider.getClient()
        kotlin.runCatching {
            val response = client.newCall(buildRequest(url)).execute()
            if (!response.isSuccessful) {
                // Closed here because no stream will be returned through which it could be
                // released.
                response.close()
                throw Exception("Error while downloading resource")
            }
            val body = response.body ?: throw Exception("Error while downloading resource")
            body.byteStream()
        }.let { Logger.logResult(it) }
    }

    fun downloadFlow(url: String, file: File): Flow<Any> = flow {
        Logger.log("DOWNLOAD", "Start downloadFlow")
        val client = RemoteClientProvider.getClient()
        val request = buildRequest(url)
        val response = kotlin.runCatching {
            client.newCall(request).execute()
        }.getOrElse { throw Exception("Error while downloading resource", it) }
        response.use {
            if (!response.isSuccessful) throw Exception("Error while downloading resource")
            val body = response.body ?: throw Exception("Error while downloading resource")
            // This is -1 when the Content-Length header is absent or invalid.
            val fileLength = response.headersContentLength()
            val inputStream: InputStream = body.byteStream()
            ThemesRepository.withPercentProgress(
                fileSourceOf(file, inputStream),
                fileLength
            ).collect { value ->
                emit(value)
            }
        }
        // Reached only after all progress values have been emitted and the response has been
        // closed.
        emit(DownloadEvent.Completed(file))
        Logger.log("DOWNLOAD", "FileResult")
    }

    private fun buildRequest(url: String): Request = Request.Builder().url(url).build()

        sealed class DownloadEvent {
        class Completed(val file: File) : DownloadEvent()
    }
}
