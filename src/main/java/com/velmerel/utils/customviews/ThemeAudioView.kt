package com.velmerel.utils.customviews

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import com.velmerel.managers.ThemePaths
import com.velmerel.model.Theme
import com.velmerel.vocabulary.R
import java.io.File
import java.io.IOException

/**
 * The sound button over a quote: it plays, in a loop, the audio track of the theme it is bound to
 * (the theme's mp3 under filesDir, [ThemePaths.mp3Path]) and stops it. It hides itself for a
 * theme without audio; a tap switches the sound on or off.
 */
class ThemeAudioView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var audioFile: File? = null
    private var player: MediaPlayer? = null

    val isPlaying: Boolean
        get() = player?.isPlaying == true

    init {
        contentDescription = context.getString(R.string.audio_view_description)
        updateIcon()
        setOnClickListener { if (isPlaying) stop() else play(false) }
    }

    /**
     * Takes the audio of [theme], stopping what played before; shown only when the theme has
     * audio. With [playNow] the new track starts at once.
     */
    fun bindTheme(theme: Theme, playNow: Boolean) {
        stop()
        audioFile = theme.audioTheme?.value?.let { File(context.filesDir, ThemePaths.mp3Path(it)) }
        isVisible = audioFile != null
        if (playNow) play(true)
    }

    /**
     * Plays the bound track, from its start when [fromStart], else from where it stopped. Nothing
     * plays when no theme with audio is bound or its file is not on the device.
     */
    fun play(fromStart: Boolean) {
        val file = audioFile?.takeIf { it.isFile } ?: return
        val current = player ?: MediaPlayer().let { created ->
            try {
                created.apply {
                    setDataSource(file.path)
                    isLooping = true
                    prepare()
                }
            } catch (e: IOException) {
                created.release()
                return
            }
        }.also { player = it }
        if (fromStart) current.seekTo(0)
        current.start()
        updateIcon()
    }

    /** Stops the sound and lets go of the player. */
    fun stop() {
        player?.let {
            if (it.isPlaying) it.stop()
            it.release()
        }
        player = null
        updateIcon()
    }

    override fun onDetachedFromWindow() {
        stop()
        super.onDetachedFromWindow()
    }

    private fun updateIcon() {
        setImageResource(if (isPlaying) R.drawable.ic_speaker_high else R.drawable.ic_mute)
    }
}
