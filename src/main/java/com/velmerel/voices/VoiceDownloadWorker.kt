package com.velmerel.voices

import android.content.Context
import android.net.Uri
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.VoiceAssetPaths
import com.velmerel.model.UserQuote
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import remote.MediaFile
import remote.UrlParser
import util.copyToFile
import utils.logDebug
import java.io.File
import java.io.IOException

/**
 * Downloads the recordings of the selected voice for the feed's next quotes from the app's file
 * server, so they play without waiting: one file a quote (by its id) and, with word-voice preload
 * on, one file for the quote's word (the text before " @ "). Each is stored under
 * VoiceAssetPaths' path in the app's files directory, at the same path as on the server; a file
 * that is already there is not fetched again. Nothing is enqueued while the voice is off
 * ("no_voice"). Without a file server address (files_base_url) nothing can be fetched and the work
 * fails; a failed download is retried by WorkManager, at most [MAX_ATTEMPTS] runs.
 */
class VoiceDownloadWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        val names = inputData.getStringArray(KEY_ASSETS).orEmpty()
        var failed = 0
        for (name in names) {
            if (isStopped) break
            val path = VoiceAssetPaths.INSTANCE.buildVoiceAssetPath(name)
            val file = File(applicationContext.filesDir, path)
            if (file.exists()) continue
            val url = UrlParser.parse(MediaFile(path))
            if (url.scheme.isNullOrEmpty()) {
                logDebug(TAG, "No file server address; $path not downloaded")
                return@withContext Result.failure()
            }
            runCatching { download(url.toString(), file) }
                .onFailure {
                    failed++
                    logDebug(TAG, "Download of $path failed: ${it.message}")
                }
        }
        when {
            failed == 0 -> Result.success()
            runAttemptCount + 1 < MAX_ATTEMPTS -> Result.retry()
            else -> Result.failure()
        }
    }

    private fun download(url: String, file: File) {
        val request = Request.Builder().url(url).get().build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("code ${response.code}")
            val body = response.body ?: throw IOException("empty body")
            file.parentFile?.mkdirs()
            // Written beside the target first, so a broken download never stands as the file.
            val partial = File(file.parentFile, file.name + ".part")
            copyToFile(body.byteStream(), partial)
            if (!partial.renameTo(file)) throw IOException("cannot move ${partial.name}")
        }
    }

    companion object {
        private const val TAG = "VoiceDownloadWorker"
        private const val KEY_ASSETS = "voice_assets"
        private const val WORK_NAME = "voice_download"
        const val MAX_ATTEMPTS = 3

        private val client by lazy { OkHttpClient() }

        /**
         * The asset names of [quotes] for [voiceId]: "<voice>/<quote id>" for each quote with an
         * id and, when [withWords], "<voice>/words/<word>" for each quote's word, without repeats.
         */
        fun assetNames(voiceId: String, quotes: List<UserQuote>, withWords: Boolean): List<String> =
            buildList {
                quotes.filter { it.id.isNotBlank() }.forEach { quote ->
                    add("$voiceId/${quote.id}")
                    if (withWords) {
                        val word = quote.quote.split(" @ ").first().trim()
                        if (word.isNotEmpty()) add("$voiceId/words/${Uri.encode(word)}")
                    }
                }
            }.distinct()

        /** Drops the download still waiting (one that runs finishes its current file). */
        fun cancel(context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME)
        }

        /**
         * Queues the download of [quotes]' recordings in the voice the user selected; a newer
         * request replaces one still waiting.
         */
        fun enqueue(context: Context, quotes: List<UserQuote>, wordVoiceEnabled: Boolean) {
            val voiceId = SettingsManager.getSelectedAiVoice()
            if (voiceId.isBlank() || voiceId == "no_voice") return
            val names = assetNames(voiceId, quotes, wordVoiceEnabled)
            if (names.isEmpty()) return
            val request = OneTimeWorkRequestBuilder<VoiceDownloadWorker>()
                .setInputData(Data.Builder().putStringArray(KEY_ASSETS, names.toTypedArray()).build())
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            WorkManager.getInstance(context)
                .enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request)
        }
    }
}
