package com.velmerel.utils.customviews

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView
import androidx.core.view.isVisible
import app.model.misc.BackgroundType
import app.screen.normalizeHexColor
import app.theme.BundledThemes
import com.velmerel.managers.ThemePaths
import com.velmerel.model.Theme
import java.io.File

/**
 * The full-screen background of a theme: its colour, its image (downloaded under filesDir, a
 * file path, a bundled theme's image (BundledThemes) or an image the app ships under that name)
 * or its video, looping and silent. A transparent theme, or one whose media is on hand nowhere,
 * leaves the view clear.
 */
class ThemeBackgroundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }

    val videoView = VideoView(context).apply {
        isVisible = false
        setOnPreparedListener { player ->
            player.isLooping = true
            player.setVolume(0f, 0f)
        }
    }

    /** What the view shows now: the theme's background type, or null when it is clear. */
    var shownType: BackgroundType? = null
        private set

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
    }

    /** Shows [theme]'s background; a video starts at once when [playVideo]. */
    fun loadTheme(theme: Theme, playVideo: Boolean) {
        clear()
        val background = theme.backgroundTheme ?: return
        val value = background.value
        when (background.type) {
            BackgroundType.color -> {
                setBackgroundColor(Color.parseColor(value.normalizeHexColor()))
                shownType = BackgroundType.color
            }
            BackgroundType.image -> showImage(
                File(context.filesDir, ThemePaths.backgroundPath(value)).takeIf { it.isFile }
                    ?: value?.let { BundledThemes.bundledThemeFiles(context, it)?.background },
                value,
            )
            BackgroundType.file -> showImage(value?.let(::File), null)
            BackgroundType.video -> showVideo(File(context.filesDir, ThemePaths.videoPath(value)), value, playVideo)
            BackgroundType.lottie, BackgroundType.transparent, null -> Unit
        }
    }

    /** The same as [loadTheme]: a row's small preview of its theme. */
    fun updateTheme(theme: Theme, playVideo: Boolean) {
        loadTheme(theme, playVideo)
    }

    /** Holds the video where it is. */
    fun pause() {
        if (videoView.isPlaying) videoView.pause()
    }

    private fun clear() {
        videoView.stopPlayback()
        videoView.isVisible = false
        imageView.setImageDrawable(null)
        setBackgroundColor(Color.TRANSPARENT)
        shownType = null
    }

    private fun showImage(file: File?, bundledName: String?) {
        val bitmap = file?.takeIf { it.isFile }?.let { BitmapFactory.decodeFile(it.path) }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap)
            shownType = BackgroundType.image
            return
        }
        val id = bundledName?.let { resources.getIdentifier(it, "drawable", context.packageName) } ?: 0
        if (id != 0) {
            imageView.setImageResource(id)
            shownType = BackgroundType.image
        }
    }

    private fun showVideo(file: File, bundledName: String?, play: Boolean) {
        val uri = when {
            file.isFile -> Uri.fromFile(file)
            else -> bundledName
                ?.let { resources.getIdentifier(it, "raw", context.packageName) }
                ?.takeIf { it != 0 }
                ?.let { Uri.parse("android.resource://${context.packageName}/$it") }
        } ?: return
        videoView.isVisible = true
        videoView.setVideoURI(uri)
        shownType = BackgroundType.video
        if (play) videoView.start()
    }
}
