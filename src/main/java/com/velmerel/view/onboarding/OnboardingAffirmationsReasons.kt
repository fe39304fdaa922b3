/*
 * Shows the general reasons for affirmations with an animation, as the step after
 * OnboardingAffirmations, and sends the user on to OnBoardingGenderActivity when Continue is
 * tapped. onCreate sets the layout, starts the idle timer, wires back and Continue, and logs the
 * view as it starts the animation. Last, it fades in the title, three reason rows and the button.
 */
package com.velmerel.view.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import com.velmerel.utils.animateFadeIn
import kf.LottieAnimations
import app.screen.BaseActivity
import ze.OnboardingAffirmationsReasonsBinding
import com.velmerel.managers.Analytics

class OnboardingAffirmationsReasons : BaseActivity() {

    private val binding: OnboardingAffirmationsReasonsBinding by lazy {
        OnboardingAffirmationsReasonsBinding.inflate(layoutInflater)
    }

    private fun navigateNext() {
        startActivity(Intent(this, OnBoardingGenderActivity::class.java))
        this@OnboardingAffirmationsReasons.overrideTransition()
        finish()
    }

    private fun setupLottie() {
        Analytics.logEvent("Onboarding Affirmations General Reasons Screen - Viewed")
        LottieAnimations.playAnimation(binding.lottieView, "animation_onboarding_benefits")
    }

    private fun setupListeners() {
        onBackPressedDispatcher.addCallback {
            vf.exitScreen(this@OnboardingAffirmationsReasons)
            finish()
        }
        binding.btnContinue.setOnClickListener(this::onContinueClicked)
    }

    private fun onContinueClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        navigateNext()
    }

    fun animateIn() {
        binding.txtTitle.animateFadeIn(800, 500)
        binding.linearReasonFirst.animateFadeIn(600, 1400)
        binding.linearReasonSecond.animateFadeIn(600, 2000)
        binding.linearReasonThird.animateFadeIn(600, 2600)
        // Continue gets the largest second argument, 3200, so it follows the three reason rows in
        // the same steps of 600.
        binding.btnContinue.animateFadeIn(600, 3200)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        applySystemBars()
        resetIdleTimer()
        setupListeners()
        setupLottie()
        animateIn()
    }

    override fun onUserInteraction() {
        // Every touch or key event the activity receives restarts the idle timer first started in
        // onCreate.
        super.onUserInteraction()
        resetIdleTimer()
    }

}
