/*
 * Picks one audio strategy for each ThemeSequence variant and registers it with the activity
 * lifecycle, the activity's fragment manager or the pager. It keeps each registered object in a
 * list so that detach can undo the registration. All playback goes through the AudioPlayer play
 * and stop calls. Every attach adds new listeners, so it should be paired with a detach against
 * the same activity and pager.
 */
package com.velmerel.view.quotes

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import androidx.viewpager2.widget.ViewPager2.SCROLL_STATE_DRAGGING
import androidx.viewpager2.widget.ViewPager2.SCROLL_STATE_IDLE
import com.velmerel.model.Theme
import managers.ThemeAudioManager as AudioPlayer

class HomeAudioManager(private val themeSequence: ThemeSequence) {
    /**
     * Typed as Any because the three strategies share no common supertype; detach tells them apart
     * by interface checks.
     */
    private val audioManagers = mutableListOf<Any>()

    fun attach(activity: FragmentActivity, viewPager: ViewPager2) {
        when (themeSequence) {
            is ThemeSequence.Quotes -> {
                // Listen for quote fragments being resumed and paused
                QuoteFragmentAudioCallback().apply {
                    // The recursive flag is false, so only fragments managed directly by this
                    // manager report here, not their child fragments.
                    activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
                        this, false
                    )
                    audioManagers.add(this)
                }
            }

            is ThemeSequence.Initial -> {
                // The initial sequence needs both signals: pager drags start the audio, and
                // activity pause and resume stop or restart it.
                InitialThemeAudioManager(themeSequence.theme).apply {
                    activity.lifecycle.addObserver(this)
                    viewPager.registerOnPageChangeCallback(this)
                    audioManagers.add(this)
                }
            }

            is ThemeSequence.Single -> SingleThemeAudioManager(themeSequence.theme).apply {
                audioManagers.add(this)
                activity.lifecycle.addObserver(this)
            }
        }
    }

    fun detach(activity: FragmentActivity, viewPager: ViewPager2) {
        // An InitialThemeAudioManager passes both the lifecycle check and the page-callback check,
        // so it is removed from both places.
        audioManagers.forEach { manager ->
            if (manager is LifecycleEventObserver) activity.lifecycle.removeObserver(manager)
            if (manager is FragmentLifecycleCallbacks) {
                activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(
                    manager
                )
            }
            if (manager is OnPageChangeCallback) viewPager.unregisterOnPageChangeCallback(manager)
        }
        audioManagers.clear()
    }

    private class QuoteFragmentAudioCallback : FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            super.onFragmentResumed(fm, f)
            // Fragments whose theme is not audio are ignored both ways, so pausing one of them
            // never stops audio started by another fragment.
            if (f is QuoteFragment && f.getTheme().isAudio) {
                // Start playing the audio
                AudioPlayer.play(f.getTheme())
            }
        }

        override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
            super.onFragmentPaused(fm, f)
            if (f is QuoteFragment && f.getTheme().isAudio) {
                // Stop the audio
                AudioPlayer.stop()
            }
        }
    }

    private class InitialThemeAudioManager(private val theme: Theme) : OnPageChangeCallback(),
        LifecycleEventObserver {
        /**
         * Kept so playback starts only on an idle-to-dragging change, and so the lifecycle handler
         * knows whether a scroll is under way (any state above idle, meaning dragging or
         * settling).
         */
        private var lastState: Int = SCROLL_STATE_IDLE

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            // The stop runs on every return to idle, even for non-audio themes.
            if (state == SCROLL_STATE_IDLE) AudioPlayer.stop()
            // For example, idle to dragging plays; dragging to settling does not replay; settling
            // back to dragging does not replay either, because the last state was not idle.
            if (lastState == SCROLL_STATE_IDLE && state == SCROLL_STATE_DRAGGING && theme.isAudio) {
                AudioPlayer.play(theme)
            }
            lastState = state
        }

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                // The audio only plays during a scroll, so pause and resume act only when the last
                // scroll state was not idle.
                Lifecycle.Event.ON_PAUSE -> if (lastState > SCROLL_STATE_IDLE && theme.isAudio) {
                    AudioPlayer.stop()
                }

                Lifecycle.Event.ON_RESUME -> if (lastState > SCROLL_STATE_IDLE && theme.isAudio) {
                    AudioPlayer.play(theme)
                }

                else -> {}
            }
        }
    }

    /**
     * Plays for the whole time the activity is resumed and stops when it pauses.
     */
    private class SingleThemeAudioManager(private val theme: Theme) : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_PAUSE -> if (theme.isAudio) AudioPlayer.stop()
                Lifecycle.Event.ON_RESUME -> if (theme.isAudio) AudioPlayer.play(theme)
                else -> {}
            }
        }
    }
}
