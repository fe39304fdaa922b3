package com.velmerel.managers

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.Telephony
import androidx.core.content.FileProvider
import app.model.misc.BackgroundType
import com.velmerel.vocabulary.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import resources.Resource
import sharecontent.ShareSource
import java.io.File

/**
 * Sends text, images and videos to other apps: the medium the user picked names the app
 * (ShareTarget's labels, "Message" for the default messaging app); any other medium, or an app
 * that isn't installed, gets the system share sheet. Files go out through the app's FileProvider.
 */
object ShareManager {

    /** mediaType values of shareMedia: an image (imageSource) or a video (videoSource). */
    const val MEDIA_IMAGE = 0
    const val MEDIA_VIDEO = 1

    private const val MEDIUM_MESSAGE = "Message"

    /** Media that take only videos. */
    private val videoOnlyMedia = setOf("Instagram Reels", "Facebook Reels", "Tiktok", "TikTok")

    fun shareText(context: Context, text: String?) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text.orEmpty())
        }
        startChooser(context, intent)
    }

    /** Shares the app's store listing. */
    fun shareApp(activity: Activity) {
        val link = "https://play.google.com/store/apps/details?id=${activity.packageName}"
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name))
            putExtra(Intent.EXTRA_TEXT, link)
        }
        startChooser(activity, intent)
    }

    /** The default messaging app's package; null when the device has none. */
    fun getDefaultMessagesPackage(context: Context): String? =
        Telephony.Sms.getDefaultSmsPackage(context)

    fun getMessagesPackage(context: Context): String? = getDefaultMessagesPackage(context)

    /**
     * The kind of media a share produces: video-only media always get a video, the others follow
     * the theme's background (a video background gives a video, anything else an image).
     */
    fun mediaTypeFor(medium: String, backgroundType: BackgroundType): BackgroundType = when {
        medium in videoOnlyMedia -> BackgroundType.video
        backgroundType == BackgroundType.video -> BackgroundType.video
        else -> BackgroundType.image
    }

    /** Shares [resource] with [message] through the system share sheet. */
    fun shareImage(activity: Activity, resource: Resource, message: String?) {
        val bitmap = when (resource) {
            is Resource.Success -> resource.bitmap
            is Resource.Video -> return shareMedia("", activity, null, resource.file.path, MEDIA_VIDEO)
        }
        val uri = uriFor(activity, writeImage(activity, bitmap))
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "image/jpeg"
            putExtra(Intent.EXTRA_STREAM, uri)
            if (!message.isNullOrEmpty()) putExtra(Intent.EXTRA_TEXT, message)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startChooser(activity, intent)
    }

    fun shareImage(
        medium: String,
        activity: Activity,
        imageSource: Bitmap?,
        videoSource: String?,
        mediaType: Int
    ) = shareMedia(medium, activity, imageSource, videoSource, mediaType)

    /**
     * Shares the image (mediaType 0) or the video file at [videoSource] (mediaType 1) to the app
     * [medium] names; nothing is shared when the source for that type is missing.
     */
    fun shareMedia(
        medium: String,
        activity: Activity,
        imageSource: Bitmap?,
        videoSource: String?,
        mediaType: Int
    ) {
        val file: File
        val mime: String
        if (mediaType == MEDIA_VIDEO) {
            file = videoSource?.let { File(it) }?.takeIf { it.exists() } ?: return
            mime = "video/mp4"
        } else {
            file = writeImage(activity, imageSource ?: return)
            mime = "image/jpeg"
        }
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = mime
            putExtra(Intent.EXTRA_STREAM, uriFor(activity, file))
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startInApp(activity, intent, medium)
    }

    /**
     * Shares to Facebook or Instagram (their feeds and stories) as [shareMedia] does: the picture
     * (mediaType 0) or the video file (mediaType 1) to the app [medium] names.
     */
    fun shareToMetaApp(
        medium: String,
        imageSource: Bitmap?,
        videoSource: String?,
        context: Context,
        activity: Activity,
        mediaType: Int
    ) = shareMedia(medium, activity, imageSource, videoSource, mediaType)

    /**
     * The resource a share of [source] sends, made off the main thread; [onLoading] is told true
     * before and false after.
     */
    @Suppress("UNUSED_PARAMETER")
    suspend fun prepareContent(
        context: Context,
        medium: String,
        source: ShareSource,
        onLoading: (Boolean) -> Unit
    ): Resource {
        onLoading(true)
        try {
            return withContext(Dispatchers.Default) {
                when (source) {
                    is ShareSource.Image -> Resource.Success(source.bitmap)
                    is ShareSource.Video -> Resource.Video(source.file)
                }
            }
        } finally {
            onLoading(false)
        }
    }

    /** Shares the picture or video of [params] to the app its share type names. */
    fun shareContent(activity: Activity, params: ShareSocialParams) =
        ShareTextBuilder.shareToSocial(activity, params)

    /**
     * Shares the picture of [params] with its quote's text to the app its share type names
     * ("Instagram Stories", "WhatsApp", "Message"); the share sheet when that app is missing.
     */
    fun shareImageToSocial(activity: Activity, params: ShareSocialParams) {
        val bitmap = when (val resource = params.resource) {
            is Resource.Success -> resource.bitmap
            is Resource.Video -> return shareContent(activity, params)
        }
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "image/jpeg"
            putExtra(Intent.EXTRA_STREAM, uriFor(activity, writeImage(activity, bitmap)))
            if (params.quote.quote.isNotEmpty()) putExtra(Intent.EXTRA_TEXT, params.quote.quote)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startInApp(activity, intent, params.shareType)
    }

    /** Starts [intent] in the app [medium] names when it is installed, else through the share sheet. */
    private fun startInApp(activity: Activity, intent: Intent, medium: String) {
        val target = packageFor(activity, medium)
        if (target != null && isInstalled(activity, target)) {
            intent.setPackage(target)
            try {
                activity.startActivity(intent)
                return
            } catch (e: ActivityNotFoundException) {
                intent.setPackage(null)
            }
        }
        startChooser(activity, intent)
    }

    private fun packageFor(context: Context, medium: String): String? {
        if (medium == MEDIUM_MESSAGE) return getDefaultMessagesPackage(context)
        // The longest matching label wins, so "Facebook Messenger" is not taken for "Facebook".
        return ShareTarget.values()
            .filter { medium.startsWith(it.label, ignoreCase = true) }
            .maxByOrNull { it.label.length }
            ?.packageName
    }

    private fun isInstalled(context: Context, packageName: String): Boolean =
        context.packageManager.getLaunchIntentForPackage(packageName) != null

    private fun writeImage(context: Context, bitmap: Bitmap): File {
        val file = ShareFileManager.createTempImageFile(context)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        return file
    }

    private fun uriFor(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)

    private fun startChooser(context: Context, intent: Intent) {
        val chooser = Intent.createChooser(intent, null)
        if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}
