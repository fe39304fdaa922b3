/*
 * Downloads background images for the repository's themes and stores each one at the file location
 * the file resolver gives for that theme. doWork walks the themes lazily, one at a time. It keeps
 * image themes other than "Default" whose file is missing, or every image theme when the input
 * flag asks to invalidate the cache. Each kept theme is fetched through a cached OkHttp client and
 * written to disk by saveBackground. A failure for one theme is reported and logged, and the run
 * continues.
 */
package com.velmerel.themes.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import backgrounds.BackgroundSource
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.velmerel.managers.HttpManager
import com.velmerel.managers.ManagerProvider
import app.model.misc.BackgroundType
import com.velmerel.model.Theme
import com.velmerel.themes.BackgroundResource
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import app.screen.Logger
import app.screen.LoggerRegistry as LogRegistry
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody

internal class ThemeBackgroundWorker(context: Context, workerParameters: WorkerParameters): Worker(context, workerParameters) {

    companion object

    private val themeRepository = ManagerProvider.themeRepository()

    private val urlResolver = BackgroundSource.urls()

    private val fileResolver = BackgroundSource.files(applicationContext)

    /**
     * Responses pass through the HTTP cache built for the application context, so a repeated run
     * may be served from it unless applyCacheControl forces a check.
     */
    private val httpClient = OkHttpClient.Builder()
            .cache(HttpManager.CacheFactory.create(applicationContext))
            .build()

    /**
     * With the invalidate flag set, max-age 0 makes the cache revalidate any stored response with
     * the server; otherwise the builder is returned unchanged.
     */
    private fun applyCacheControl(builder: Request.Builder): Request.Builder {
        if (shouldInvalidateCache()) {
            builder.cacheControl(
                    CacheControl.Builder()
                            .maxAge(0, TimeUnit.SECONDS)
                            .build()
            )
        }
        return builder
    }

    /**
     * The sequence is lazy, so each theme is resolved, checked and downloaded before the next one
     * is read.
     */
    override fun doWork(): Result = themeRepository.themes()
            .asSequence()
            .filter { it.backgroundType == BackgroundType.image }
            .filter { it.name != "Default" }
            .map(::toUrl)
            .filter { (theme, _) ->
                val backgroundFile = resourceFor(theme) as? BackgroundResource.BackgroundFile
                // Skip themes whose background is already stored, unless the cache is invalidated
                val stored = backgroundFile != null && backgroundFile.file.exists()
                shouldInvalidateCache() || !stored
            }
            .forEach { (theme, resource) ->
                try {
                    LogRegistry.loggers().forEach { logger ->
                        logger.log("ThemeBackgroundWorker", "$resource")
                    }
                    saveBackground(theme, download(theme, resource))
                } catch (ex: Exception) {
                    Logger.report(ex, mapOf("name" to theme.name))
                    LogRegistry.loggers().forEach { logger ->
                        logger.log("ThemeBackgroundWorker", "${ex.message}")
                    }
                }
            }
            .let {
                // Success is returned even when every download failed, so WorkManager does not
                // retry the run.
                Result.success()
            }

    private fun toUrl(theme: Theme): Pair<Theme, BackgroundResource> = theme to urlResolver.resolve(theme)

    private fun resourceFor(theme: Theme): BackgroundResource = fileResolver
            .resolve(theme)

    /**
     * A missing key reads as false; the input data stays the same for the run, so every check sees
     * one value.
     */
    private fun shouldInvalidateCache(): Boolean = inputData.getBoolean("work-invalidate-cache", false)

    private fun download(theme: Theme, resource: BackgroundResource): ResponseBody = FirebasePerfOkHttpClient.execute(
            httpClient.newCall(
                    applyCacheControl(
                            Request
                                    .Builder()
                                    .get()
                                    .url(resource.toString())
                    ).build()
            )
    ).let { response ->
        val body = response.body
        // The open body is handed to the caller, which must close it; saveBackground does so
        // through use.
        if (response.isSuccessful && body != null) {
            body
        } else {
            // The response is closed before throwing, and doWork catches the exception.
            response.close()
            throw Exception("Error downloading ${theme.name}: ${response.code} ${response.message}")
        }
    }

    private fun saveBackground(theme: Theme, body: ResponseBody): Unit = resourceFor(theme).let {
        val backgroundResource = it as BackgroundResource.BackgroundFile
        // The bytes go to a part file that takes the final name only once complete, so a broken
        // download leaves nothing that a later run takes as stored.
        val part = File(backgroundResource.file.path + ".part")
        // The body and both streams are closed even if copying fails part way.
        body.use {
            it.byteStream().use { input ->
                FileOutputStream(part).use {
                    input.copyTo(it)
                }
            }
        }
        // A false result from renameTo becomes an exception so doWork reports it like a failed
        // download.
        if (!part.renameTo(backgroundResource.file)) throw IOException("Cannot store ${backgroundResource.file.path}")
        LogRegistry.loggers().forEach { logger ->
            logger.log("ThemeBackgroundWorker", "Saved background on file ${backgroundResource.file.absolutePath}")
        }
    }

}
