/*
 * Finds the selected background sound either as a bundled raw resource or as a file in the app's
 * files directory. It can also download a sound over HTTP into that directory and report progress
 * as a flow. getSoundUri first checks that the sound exists in one of those places, then prefers
 * the bundled resource over the disk file. The lookup and URI helpers read the selected id from
 * SettingsManager, while hasSoundFile and downloadSound take the id from the caller.
 */
package com.velmerel.managers

import android.content.Context
import android.net.Uri
import app.screen.ActivityTransitionHelper
import app.screen.SoundLocation
import app.screen.writeFromStream
import assets.AssetReference
import assets.AssetType
import assets.assetUri
import com.velmerel.managers.ThemePaths
import java.io.File
import kotlin.properties.Delegates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.Request
import okhttp3.internal.headersContentLength

object SoundFileManager {
    private var appContext by Delegates.notNull<Context>()

    fun initialize(appContext: Context) {
        this.appContext = appContext
    }

    /**
     * Every branch resolves SettingsManager.getSelectedBackgroundSound(), not an id passed by the
     * caller.
     */
    private fun resolveSoundUri(context: Context, location: SoundLocation): Uri? = when (location) {
        SoundLocation.Bundle -> ActivityTransitionHelper.getRawResourceUri(context, SettingsManager.getSelectedBackgroundSound())
        SoundLocation.Http -> assetUri(AssetReference.ById(SettingsManager.getSelectedBackgroundSound(), AssetType.Audio))
        SoundLocation.Disk -> Uri.fromFile(
            File(context.filesDir, ThemePaths.fileNameFor(SettingsManager.getSelectedBackgroundSound()))
        )
    }

    fun hasSoundFile(
        backgroundSoundId: String,
        context: Context
    ): Boolean {
        // A raw resource id of 0 means no bundled resource matched, so only a nonzero id counts as
        // bundled.
        val isBundled = ActivityTransitionHelper.getRawResourceId(context, backgroundSoundId) != 0
        val file = File(context.filesDir, ThemePaths.fileNameFor(backgroundSoundId))
        
        return isBundled || file.exists()
    }

    /**
     * Performs the same check as hasSoundFile, but for the currently selected id instead of a
     * passed one.
     */
    private fun hasDownloadedSound(context: Context): Boolean {
        val backgroundSoundId = SettingsManager.getSelectedBackgroundSound()
        
        val isBundled = ActivityTransitionHelper.getRawResourceId(context, backgroundSoundId) != 0
        val file = File(context.filesDir, ThemePaths.fileNameFor(backgroundSoundId))
        
        return isBundled || file.exists()
    }

    fun downloadSound(backgroundSoundId: String, context: Context): Flow<DownloadProgress> = flow {
        val url = assetUri(AssetReference.ById(backgroundSoundId, AssetType.Audio)).toString()
        val remoteUrl = "themes/assets/${backgroundSoundId}.mp3"
        val client = App.buildCacheOkHttpClient()

        val request = Request.Builder()
            .url(url)
            .get()
            .build()

        // execute blocks the thread, which is why the flow runs on Dispatchers.IO through flowOn.
        // A non-successful response is closed and turned into a failure, and onFailure rethrows it
        // to the collector.
        runCatching { client.newCall(request).execute() }
            .mapCatching { response ->
                if (!response.isSuccessful) throw Exception("code ${response.code}").also { response.close() }
                response
            }
            .onFailure { throw it }
            .onSuccess { response ->
                val bytes = response.headersContentLength()
                // Missing parent directories under filesDir are created first so the write does
                // not fail on a fresh install.
                val file = File(context.filesDir, remoteUrl).apply { parentFile?.mkdirs() }
                val body = response.body!!
                val source = body.byteStream()
                emitAll(DownloadProgressMapper.mapProgress(file.writeFromStream(source), bytes))
            }

    }.flowOn(Dispatchers.IO)

    fun getSoundUri(context: Context): Uri? {
        // Returns null when the sound is neither bundled nor on disk, so callers never get a URI
        // for a missing sound.
        if (!hasDownloadedSound(context)) {
            return null
        }
        // Prefer the bundled sound, otherwise use the downloaded file
        if (ActivityTransitionHelper.getRawResourceId(context, SettingsManager.getSelectedBackgroundSound()) != 0) {
            return resolveSoundUri(context, SoundLocation.Bundle)
        }
        return resolveSoundUri(context, SoundLocation.Disk)
    }
}
