/*
 * Produces files for sharing. renderVideo builds a Media3 Composition with two parallel sequences:
 * the video at pathVideo with the pathImage bitmap as a static overlay, and the audio at
 * pathAudio. It exports this as H.265 into the file from ShareFileManager and suspends until the
 * export listener fires. saveShareImage scales a bitmap, writes it to a fixed PNG in the
 * backgrounds directory and returns that path.
 */
package com.velmerel.managers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.effect.BitmapOverlay
import androidx.media3.effect.OverlayEffect
import androidx.media3.transformer.Composition
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.EditedMediaItemSequence
import androidx.media3.transformer.Effects
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer
import androidx.media3.effect.StaticOverlaySettings
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import util.ImageUtils

object VideoShareRenderer {
    /**
     * On completion this resumes with Result.success of the output file. An export error is thrown
     * to the caller as ExportException, not returned as a failed Result.
     */
    suspend fun renderVideo(context: Context, params: RenderVideoParams): Result<File> {
        return suspendCancellableCoroutine { continuation ->
            val outputFile = ShareFileManager.getOutputVideoFile(context)

            val overlay =
                BitmapOverlay.createStaticBitmapOverlay(
                    BitmapFactory.decodeFile(params.pathImage),
                    StaticOverlaySettings.Builder().setBackgroundFrameAnchor(0f, 0f).build(),
                )
            val effectList = listOf(OverlayEffect(listOf(overlay)))

            val editedMediaItemVideo =
                EditedMediaItem.Builder(MediaItem.Builder().setUri(params.pathVideo).build())
                    .setEffects(Effects(emptyList(), effectList)).build()

            val editedMediaItemAudio =
                EditedMediaItem.Builder(MediaItem.Builder().setUri(params.pathAudio).build()).build()

            val videoSequence =
                EditedMediaItemSequence.Builder(editedMediaItemVideo).build()
            val audioSequence =
                EditedMediaItemSequence.Builder(editedMediaItemAudio).build()

            // The two sequences in one Composition play side by side, so the audio is combined
            // with the overlaid video instead of being appended after it.
            val composition = Composition.Builder(videoSequence, audioSequence).build()

            val transformer = Transformer.Builder(context)
                .setVideoMimeType(MimeTypes.VIDEO_H265)
                .setLooper(context.mainLooper)
                .addListener(object : Transformer.Listener {
                    override fun onCompleted(
                        composition: Composition,
                        exportResult: ExportResult,
                    ) {
                        continuation.resume(Result.success(outputFile))
                    }

                    override fun onError(
                        composition: Composition,
                        exportResult: ExportResult,
                        exportException: ExportException,
                    ) {
                        continuation.resumeWithException(exportException)
                    }
                })
                .build()

            // The export is started on the main looper, the looper the Transformer was built with,
            // which is also where the listener callbacks arrive.
            Handler(context.mainLooper).post {
                transformer.start(composition, outputFile.absolutePath)
            }
        }
    }

    fun saveShareImage(bitmap: Bitmap, width: Int, height: Int, context: Context): String {
        // Integer math, multiply first: with a 720x1280 bitmap, width 720 and height 1280,
        // scaledHeight = 1280*1280/720 = 2275 and scaledWidth = 720*720/1280 = 405. A width or
        // height of 0 throws ArithmeticException.
        val scaledHeight = 1280 * bitmap.height / width
        val scaledWidth = 720 * bitmap.width / height
        // The file name is fixed, so each call overwrites the previous share image.
        val shareFile = File(ShareFileManager.getBackgroundsDir(context), "imageShare.png")
        val resizedBitmap = ImageUtils.scale(bitmap, scaledWidth, scaledHeight)
        ImageUtils.saveBitmap(resizedBitmap, shareFile)
        return shareFile.absolutePath
    }
}
