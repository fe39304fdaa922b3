package sound

import androidx.annotation.RawRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import android.media.AudioAttributes
import android.media.SoundPool
import com.velmerel.vocabulary.R

/** The short sounds controls play when tapped. */
enum class Sound(@RawRes val rawRes: Int) {
    Pop(R.raw.sound_pop),
    Tick(R.raw.sound_tick),
}

/**
 * Loads [sound] into a SoundPool for as long as the caller stays composed and returns a function
 * that plays it. A tap before the sound has loaded plays nothing.
 */
@Composable
fun rememberSoundPlayer(sound: Sound): () -> Unit {
    val context = LocalContext.current.applicationContext
    val pool = remember {
        SoundPool.Builder()
            .setMaxStreams(2)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            .build()
    }
    val soundId = remember(sound) { pool.load(context, sound.rawRes, 1) }
    DisposableEffect(pool) {
        onDispose { pool.release() }
    }
    return remember(pool, soundId) {
        { pool.play(soundId, 1f, 1f, 1, 0, 1f); Unit }
    }
}
