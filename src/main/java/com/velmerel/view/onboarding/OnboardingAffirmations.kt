/*
 * Shows the affirmations-experience question during onboarding, logs which of three answers the
 * user taps, and moves on to OnboardingAffirmationsReasons. onCreate sets the layout and logs the
 * view, then starts the idle timer and wires the back and button handlers. It then fills the title
 * and animation and fades the views in. Each answer handler logs its label and then calls
 * navigateNext, which starts the next screen and finishes this one.
 */
package com.velmerel.view.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import com.velmerel.utils.animateFadeIn
import com.velmerel.vocabulary.R
import kf.LottieAnimations
import managers.MotivationProvider
import app.screen.BaseActivity
import ze.OnboardingAffirmationsBinding
import com.velmerel.managers.Analytics

class OnboardingAffirmations : BaseActivity() {

    /**
     * Inflated on first access, which is the setContentView call in onCreate; every later use
     * shares that one view tree.
     */
    private val binding: OnboardingAffirmationsBinding by lazy {
        OnboardingAffirmationsBinding.inflate(layoutInflater)
    }

    private fun navigateNext() {
        startActivity(Intent(this, OnboardingAffirmationsReasons::class.java))
        this@OnboardingAffirmations.overrideTransition()
        // Finishing removes this screen from the back stack, so pressing back on the next screen
        // does not return here.
        finish()
    }

    private fun setupChoiceAnalytics(choice: String) {
        Analytics.logEvent(
            eventName = "Onboarding Affirmations Screen - List Selected",
            "Affirmations knowledge" to choice
        )
    }

    private fun bindContent() {
        // Without a user name the title keeps the layout's own text; with one, the name is
        // formatted into the title string.
        if (MotivationProvider.userName() != null) {
            binding.txtTitle.text =  getString(R.string.onboarding_affirmations_name_title, MotivationProvider.userName())
        }
        LottieAnimations.playAnimation(binding.lottieView, "animation_onboarding_affirmations")
    }

    private fun setupListeners() {
        onBackPressedDispatcher.addCallback {
            vf.exitScreen(this@OnboardingAffirmations)
            finish()
        }
        // All three answers lead to the same next screen; only the logged label differs ("New",
        // "Occasionally", "Regular use").
        binding.btnNew.setOnClickListener(this::onNewClicked)
        binding.btnOccasionally.setOnClickListener(this::onOccasionallyClicked)
        binding.btnRegularly.setOnClickListener(this::onRegularlyClicked)
    }

    private fun onNewClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        setupChoiceAnalytics("New")
        navigateNext()
    }

    private fun onOccasionallyClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        setupChoiceAnalytics("Occasionally")
        navigateNext()
    }

    private fun onRegularlyClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        setupChoiceAnalytics("Regular use")
        navigateNext()
    }

    fun animateIn() {
        // The second arguments rise 500, 1400, 2000, 2600, so the title comes first and the
        // buttons follow top to bottom in steps of 600.
        binding.txtTitle.animateFadeIn(800, 500)
        binding.btnNew.animateFadeIn(600, 1400)
        binding.btnOccasionally.animateFadeIn(600, 2000)
        binding.btnRegularly.animateFadeIn(600, 2600)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        Analytics.logEvent("Onboarding Affirmations Screen - Viewed")
        applySystemBars()
        resetIdleTimer()
        setupListeners()
        bindContent()
        animateIn()
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        resetIdleTimer()
    }

}
