/*
 * Plays short vibration pulses on the device's default vibrator, turning a 0–1 intensity into a
 * platform amplitude for fixed tap and tick presets. Multi-pulse patterns (finale and ramp) run as
 * coroutines on the main dispatcher, pausing with delay between pulses so the caller returns at
 * once. The vibrator is looked up on first use and reused; if none is found, pulse calls return
 * without vibrating.
 */
package app.device

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import com.velmerel.managers.HapticsStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.pow

/**
Control physical vibration patterns:
- Normal vibration (see general vibration functions)
- Finale vibration (see finale functions)
 */
class SystemVibrator(private val context: Context) {

    /**
     * SupervisorJob keeps one failed pattern coroutine from cancelling the scope, so later
     * patterns can still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * The lookup runs once; lazy also keeps a null result, so a missing vibrator is not looked up
     * again.
     */
    private val vibratorLazy = lazy { resolveVibrator() }

    private fun getLazyVibrator(): Vibrator? = vibratorLazy.value

    // The normal vibration function
    private fun vibrate(intensity: Float, durationMs: Long) {
        val vibrator = getLazyVibrator() ?: return
        val clamped = intensity.coerceIn(0f, 1f)
        // Intensity 0.6 gives amplitude 153; intensity 0 would give 0, which createOneShot
        // rejects, so it is raised to 1.
        val amplitude = if (vibrator.hasAmplitudeControl()) {
            (clamped * 255).toInt().coerceAtLeast(1)
        } else {
            VibrationEffect.DEFAULT_AMPLITUDE
        }
        // Any exception from the platform call is swallowed here, so a failed pulse never reaches
        // the caller.
        runCatching { vibrator.vibrate(VibrationEffect.createOneShot(durationMs, amplitude)) }
    }

    private fun tick() {
        val vibrator = getLazyVibrator() ?: return
        // A fixed 10 ms pulse at amplitude 60 out of 255.
        val amp = if (vibrator.hasAmplitudeControl()) 60 else VibrationEffect.DEFAULT_AMPLITUDE
        vibrator.vibrate(VibrationEffect.createOneShot(10, amp))
    }

    private fun resolveVibrator(): Vibrator? {
        // API 31 and later reach the vibrator through VibratorManager; older releases use the
        // deprecated service.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager)
                ?.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        }
    }

    //Finale: plays a physical vibration finale
    fun playFinale() {
        scope.launch {
            // Waits 120 ms before the single finale pulse.
            delay(120)
            vibrate(0.6f, 12)
        }
    }

    fun setHapticsEnabled(enabled: Boolean) =
        if (enabled) HapticsStore.ensureEnabled(context) else HapticsStore.ensureDisabled(context)

    fun disableHaptics() = HapticsStore.ensureDisabled(context)

    fun tapLight()    { vibrate(0.45f, 10) }

    fun tapRegular()  { vibrate(0.5f, 12) }

    fun tapPrimary()  { vibrate(0.6f, 18) }

    fun tapSoft()     { vibrate(0.35f, 12) }

    fun tapMedium()   { vibrate(0.6f, 18) }

    fun tapStrong()   { vibrate(0.9f, 10) }

    fun tapHeavy()    { vibrate(0.8f, 18) }

    fun tapSharp()    { vibrate(0.5f, 12) }

    fun tapFeather()  { vibrate(0.3f, 12) }

    fun tapFirm()     { vibrate(0.55f, 16) }

    // Short ticks
    fun tickLight()   { tick() }

    fun tickPulse()   { tick() }

    fun playRamp() {
        val steps = 11
        // 800 / 10 = 80 ms between pulses, so the 11 pulses span about 800 ms.
        val stepDelayMs = 800L / (steps - 1)

        scope.launch {
            repeat(steps) { i ->
                val t = i / (steps - 1f)
                // A 0.6 power makes the ramp rise fast and then level off: at i = 5, t = 0.5,
                // eased ≈ 0.66 and intensity ≈ 0.65, running from 0.25 up to 0.85.
                val eased = t.toDouble().pow(0.6).toFloat()
                val intensity = 0.25f + eased * 0.60f
                vibrate(intensity, 18)
                delay(stepDelayMs)
            }
            // After the ramp comes a full-strength 24 ms hit and then a softer 10 ms echo.
            delay(100)
            vibrate(1.0f, 24)
            delay(140)
            vibrate(0.7f, 10)
        }
    }

    private companion object
}
