/*
 * Onboarding step that asks for a gender. Each of the four choices passes a fixed label to
 * saveGender, which logs an analytics event, stores the label in GenderPrefs, opens
 * OnBoardingRemindersActivity and finishes this screen. Creation also logs a screen event, paints
 * the status bar white, and fades in the title before the choices.
 */
package com.velmerel.view.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import com.velmerel.utils.fadeIn
import com.velmerel.vocabulary.R
import com.velmerel.managers.Analytics
import app.profile.GenderPrefs
import app.screen.BaseActivity
import vf.ActivityExtensions
import ze.GenderBinding

class OnBoardingGenderActivity : BaseActivity() {

    private val binding by lazy { GenderBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        configureAllStates()
        scheduleMotivationalNotification()
        Analytics.trackEvent("Onboarding - Gender")
        setupListeners()
        initBinding()

        // The flag must be set for statusBarColor to take effect, which is why it comes before the
        // color assignment.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.white)

        animateViews()
    }

    private fun initBinding() {
        // Only forces the lazy binding to initialize
        binding
    }

    private fun setupListeners() {
        onBackPressedDispatcher.addCallback {
            ActivityExtensions.applyBackTransition(this@OnBoardingGenderActivity)
            finish()
        }
        binding.btnMale.setOnClickListener(::onMaleClicked)
        binding.btnFemale.setOnClickListener(::onFemaleClicked)
        binding.btnOthers.setOnClickListener(::onOthersClicked)
        // The skip text uses the same save path as the buttons, so "prefer not to say" is stored
        // like any other choice.
        binding.txtNotSay.setOnClickListener(::onNotSayClicked)
    }

    private fun onMaleClicked(view: View) {
        saveGender("male")
    }

    private fun onFemaleClicked(view: View) {
        saveGender("female")
    }

    private fun onOthersClicked(view: View) {
        saveGender("others")
    }

    private fun onNotSayClicked(view: View) {
        saveGender("prefer not to say")
    }

    /**
     * The label is logged and stored exactly as passed. For example, tapping Others records
     * "others" in both Analytics and GenderPrefs before navigating.
     */
    private fun saveGender(gender: String) {
        Analytics.trackEventWithProperty(
            "Gender Touched",
            "Gender" to gender
        )
        GenderPrefs.setGender(gender)
        val intent = Intent(
            this,
            OnBoardingRemindersActivity::class.java
        )
        startActivity(intent)
        startActivityTransition()
        // Finishing after starting the next screen keeps this step off the back stack.
        finish()
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        scheduleMotivationalNotification()
    }

    fun animateViews() {
        binding.txtTitle.fadeIn(
            durationMillis = 800,
            delayMillis = 500
        )
        // All four choices share a 1500 ms delay, so they appear together 200 ms after the title's
        // fade ends at 1300 ms.
        with(binding) {
            btnFemale.fadeIn(
                durationMillis = 600,
                delayMillis = 1500
            )
            btnMale.fadeIn(
                durationMillis = 600,
                delayMillis = 1500
            )
            btnOthers.fadeIn(
                    durationMillis = 600,
                    delayMillis = 1500
            )
            txtNotSay.fadeIn(
                    durationMillis = 600,
                    delayMillis = 1500
            )
        }
    }
}
