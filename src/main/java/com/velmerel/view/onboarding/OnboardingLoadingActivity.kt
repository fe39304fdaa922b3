/*
 * Plays a staged loading sequence at the end of onboarding, then routes the user either to
 * QuotesHomeActivity or to the trial screen. animateIn fades in the header, title, message and
 * step rows. When row 4 reaches 0.4 alpha, startStepAnimations lights each row in turn, and as
 * each row's fade ends its progress bar fills. Each bar is driven by a ValueAnimator whose update
 * callback pauses it briefly at set values. startStepAnimations also posts a timer that calls
 * finishLoading 8400 ms later, regardless of the bars' progress.
 */
package com.velmerel.view.onboarding

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.animation.AccelerateInterpolator
import android.widget.ProgressBar
import androidx.activity.addCallback
import com.velmerel.utils.animateAlphaIn
import com.velmerel.utils.animateFadeIn
import com.velmerel.view.quotes.QuotesHomeActivity
import kf.AccessControl
import com.velmerel.managers.Analytics
import com.velmerel.managers.SubscriptionPrefs
import app.screen.BaseActivity
import extensions.lazyValue
import ze.OnboardingLoadingBinding

class OnboardingLoadingActivity : BaseActivity() {

    private val binding: OnboardingLoadingBinding by lazyValue {
        OnboardingLoadingBinding.inflate(layoutInflater)
    }

    // Muestra cada paso con su barra de progreso y después continúa
    private fun startStepAnimations() {
        // Start delays line up with the fills, before fade time is added: step 1 ends at 1000 +
        // 200 = 1200, before 1350, and step 2 ends at 1350 + 2500 + two 300 ms pauses = 4450. Step
        // 3 ends at 4450 + 900 + 500 = 5850, and step 4 ends near 5850 + 1400 + 200 = 7450.
        binding.linearStep1.animate().alpha(1f).setStartDelay(0).withEndAction {
            animateStep1()
        }

        binding.linearStep2.animate().alpha(1f).setStartDelay(1350).withEndAction {
            animateStep2()
        }

        binding.linearStep3.animate().alpha(1f).setStartDelay(4450).withEndAction {
            animateStep3()
        }

        binding.linearStep4.animate().alpha(1f).setStartDelay(5850).withEndAction {
            animateStep4()
        }

        // A posted Handler callback still runs after the activity is closed, for example by back;
        // the check keeps it from opening the next screen then.
        Handler(Looper.getMainLooper()).postDelayed({
            if (!isFinishing && !isDestroyed) finishLoading()
        }, 8400L)
    }

    private fun animateStep1() {
        animateProgress(binding.pgStep1, 1000, 1000, 200)
    }

    private fun animateStep2() {
        animateProgress(binding.pgStep2, 2500, 2500, 250)
    }

    private fun animateStep3() {
        animateProgress(binding.pgStep3, 900, 900, 400)
    }

    private fun animateStep4() {
        animateProgress(binding.pgStep4, 1400, 1400, 200)
    }

    private fun finishLoading() {
        navigateNext()
    }

    private fun navigateNext() {
        // Users with premium or access skip the trial and go home with the trial-shown flag
        // cleared; everyone else gets a logged event and the trial screen.
        if (SubscriptionPrefs.isPremiumActive() || AccessControl.hasAccess()) {
            SubscriptionPrefs.setTrialShown(false)
            startActivity(Intent(this@OnboardingLoadingActivity, QuotesHomeActivity::class.java))
        } else {
            Analytics.logEvent("Onboarding - Open Premium")
            startActivity(Intent(this@OnboardingLoadingActivity, OnBoardingTrialActivity::class.java))
        }
        finish()
    }

    @Suppress("SameParameterValue")
    private fun animateProgress(bar: ProgressBar, duration: Long, max: Int, pauseDelay: Long) {
        bar.max = max
        // Animating from 0 to max, with max also set as the bar's max, lets the value map straight
        // onto progress; AccelerateInterpolator squares the time fraction, so step 1 reaches 400
        // of 1000 at about 632 ms.
        val animator = ValueAnimator.ofInt(0, max)
        animator.addUpdateListener {
            onProgressUpdate(bar, animator, pauseDelay, it)
        }
        animator.duration = duration
        animator.interpolator = AccelerateInterpolator()
        animator.start()
    }

    private fun onProgressUpdate(
        progressBar: ProgressBar,
        animator: ValueAnimator,
        pauseDelay: Long,
        valueAnimator: ValueAnimator
    ) {
        val value = valueAnimator.animatedValue as Int

        // The branch is chosen by which bar is passed; only step 1 uses pauseDelay, and the others
        // pass fixed delays. While a value is inside a window, the bar keeps its previous progress
        // and the animator is paused.
        when (progressBar) {
            binding.pgStep1 -> {
                if (value in 400..420) {
                    pauseAnimator(animator, pauseDelay)
                } else {
                    progressBar.progress = value
                }
            }

            binding.pgStep2 -> {
                if (value in 700..720 || value in 2100..2120) {
                    pauseAnimator(animator, 300) // 300ms de pausa
                } else {
                    progressBar.progress = value
                }
            }

            binding.pgStep3 -> {
                if (value in 400..420) {
                    pauseAnimator(animator, 500) // 500ms de pausa
                } else {
                    progressBar.progress = value
                }
            }

            binding.pgStep4 -> {
                if (value in 200..220) {
                    pauseAnimator(animator, 200) // 200ms de pausa
                } else {
                    progressBar.progress = value
                }
            }
        }
    }

    /**
     * Pausing keeps the animator's place; the posted resume restarts it on the main thread after
     * delay milliseconds.
     */
    fun pauseAnimator(animator: ValueAnimator, delay: Long) {
        animator.pause()
        Handler(Looper.getMainLooper()).postDelayed({
            resumeAnimator(animator)
        }, delay)
    }

    private fun resumeAnimator(animator: ValueAnimator) {
        animator.resume()
    }

    private fun setupBackHandler() {
        binding.apply {
            onBackPressedDispatcher.addCallback {
                vf.exitScreen(this@OnboardingLoadingActivity)
                finish()
            }
        }
    }

    fun animateIn() {
        binding.imgHeader.animateFadeIn(800, 600)
        binding.txtTitle.animateFadeIn(800, 700)
        binding.txtMessage.animateFadeIn(800, 800)
        binding.linearStep1.animateAlphaIn(300, 1500, 0.4f)
        binding.linearStep2.animateAlphaIn(300, 1600, 0.4f)
        binding.linearStep3.animateAlphaIn(300, 1700, 0.4f)
        binding.linearStep4.animate().alpha(0.4f).setStartDelay(1800).withEndAction {
            startStepAnimations() // animaciones en cascada
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        applySystemBars()
        resetIdleTimer()
        Analytics.logEvent("Onboarding Loading - Viewed")
        animateIn()
        // BackPressed
        onBackPressedDispatcher.addCallback {
            finish()
        }
        setupBackHandler()
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        resetIdleTimer()
    }
}
