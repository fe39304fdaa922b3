package managers

import android.media.MediaPlayer
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.ThemePaths
import com.velmerel.model.Theme
import java.io.File
import java.io.IOException

/**
 * Plays a theme's sound in a loop for a full-screen theme (the theme's mp3 under filesDir,
 * [ThemePaths.mp3Path]), as ThemeAudioView does for the quote page. One theme plays at a time.
 */
object ThemeAudioManager {

    private var player: MediaPlayer? = null

    /** Starts the sound of [theme] from its start, stopping what played before; a theme without sound (or whose file is missing) plays nothing. */
    fun play(theme: Theme) {
        stop()
        val value = theme.audioTheme?.value ?: return
        val file = File(ServiceLocator.getContext().filesDir, ThemePaths.mp3Path(value)).takeIf { it.isFile } ?: return
        val created = MediaPlayer()
        // A file that can't be prepared plays nothing, and its player is released.
        player = try {
            created.apply {
                setDataSource(file.path)
                isLooping = true
                prepare()
                start()
            }
        } catch (e: IOException) {
            created.release()
            null
        }
    }

    fun pause() {
        player?.takeIf { it.isPlaying }?.pause()
    }

    fun resume() {
        player?.takeIf { !it.isPlaying }?.start()
    }

    fun stop() {
        player?.let {
            if (it.isPlaying) it.stop()
            it.release()
        }
        player = null
    }
}
