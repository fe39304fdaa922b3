/*
 * Sound settings screen with separate volume sliders for quotes and themes. It loads the stored
 * volumes into the sliders and writes every change back at once. An analytics event is logged only
 * after a slider has been still for 300 ms. Back closes the screen with the finish transition, and
 * the settings button closes it with the start transition.
 */
package com.velmerel.view.sounds

import android.os.Handler
import android.os.Looper
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import androidx.activity.addCallback
import com.velmerel.vocabulary.R
import com.velmerel.managers.Analytics
import com.velmerel.managers.SubscriptionPrefs
import app.screen.BaseActivity
import app.screen.closeScreen
import vf.ActivityExtensions
import vf.AppUtils
import vf.lazyBinding
import ze.SoundSettingsBinding

class SoundSettingsActivity : BaseActivity() {
    private val binding: SoundSettingsBinding by lazyBinding {
        SoundSettingsBinding.inflate(layoutInflater)
    }
    /**
     * Uses the main looper, so the logging runnables run on the UI thread. The handler is created
     * on the first debounce.
     */
    private val handler: Handler by lazy(LazyThreadSafetyMode.NONE) {
        Handler(Looper.getMainLooper())
    }
    /**
     * Fixed instances, so removeCallbacks can find the pending post. Each slider has its own, so
     * editing one slider does not cancel the other's log.
     */
    private val themeSliderRunnable = Runnable { logThemeSliderEdit() }
    private val quoteSliderRunnable = Runnable { logQuoteSliderEdit() }

    /**
     * Each call drops the pending post and schedules it again, so a drag that fires many progress
     * events logs once, 300 ms after the last change.
     */
    private fun debounceUpdate(runnable: Runnable) {
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, 300) // 300 ms debounce time
    }

    private fun onSettingsClick(view: View) {
        ActivityExtensions.startTransition(this)
        closeScreen()
    }

    private fun logQuoteSliderEdit() =
        Analytics.logEvent("Sound Settings Screen - Reading-Quote Sound Slider Edited")

    private fun logThemeSliderEdit() =
        Analytics.logEvent("Sound Settings Screen - Theme Sound Slider Edited")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        Analytics.logEvent("Sound Settings Screen - Viewed")
        val subPrefs = SubscriptionPrefs
        subPrefs.loadSoundSettings()
        binding.quotesLabel.text = getString(
            R.string.sound_settings_quotes,
            AppUtils.userName(this).replaceFirstChar { it.uppercase() })
        binding.quoteSlider.apply {
            // Stored volume is a fraction; toInt truncates, so 0.555 becomes 55.
            progress = (subPrefs.getQuoteVolume() * 100).toInt()
            // The listener is attached after the initial progress is set, so loading the screen
            // neither writes a value nor logs an event.
            setOnSeekBarChangeListener(object : SeekBarListener {
                override fun onProgressChanged(
                    bar: SeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // fromUser is not checked, so any progress change is saved; for example, 73 is
                    // stored as 0.73f.
                    SubscriptionPrefs.setQuoteVolume(progress / 100f)
                    debounceUpdate(quoteSliderRunnable)
                }
            })
        }
        binding.themeSlider.apply {
            progress = (subPrefs.getThemeVolume() * 100).toInt()
            setOnSeekBarChangeListener(object : SeekBarListener {
                override fun onProgressChanged(
                    bar: SeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    SubscriptionPrefs.setThemeVolume(progress / 100f)
                    debounceUpdate(themeSliderRunnable)
                }
            })
        }
        // Back is handled here with finishTransition, while the settings button uses
        // startTransition.
        onBackPressedDispatcher.addCallback {
            ActivityExtensions.finishTransition(this@SoundSettingsActivity)
            closeScreen()
        }
        binding.settingsButton.setOnClickListener(::onSettingsClick)
    }

    /**
     * Default empty bodies let each anonymous listener override only onProgressChanged.
     */
    private interface SeekBarListener : SeekBar.OnSeekBarChangeListener {
        override fun onStartTrackingTouch(bar: SeekBar) {}
        override fun onStopTrackingTouch(bar: SeekBar) {}
    }
}
