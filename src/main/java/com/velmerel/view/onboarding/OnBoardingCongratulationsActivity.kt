/*
 * Final onboarding screen: on creation it marks onboarding finished through SubscriptionPrefs,
 * moves the close icon below the system bars, places a full-screen confetti image, fades in the
 * title, message and button one after another, and loops a Lottie confetti animation. Continue
 * opens QuotesHomeActivity and finishes this screen, while back applies the back transition and
 * finishes. scheduleMotivationalNotification runs once during creation and again on every user
 * interaction.
 */
package com.velmerel.view.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.addCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.airbnb.lottie.LottieDrawable
import com.velmerel.utils.fadeIn
import com.velmerel.view.quotes.QuotesHomeActivity
import com.velmerel.vocabulary.R
import com.velmerel.managers.SubscriptionPrefs
import app.screen.BaseActivity
import vf.ActivityExtensions
import helpers.PermissionUtils
import vf.lazyBinding
import ze.CongratulationsBinding

class OnBoardingCongratulationsActivity : BaseActivity() {

    private val binding by lazyBinding { CongratulationsBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Finishing onboarding
        SubscriptionPrefs.finishOnboarding(false)
        // Window insets
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, windowInsets ->
            val topOffset = resources.getDimensionPixelOffset(R.dimen.size_04)
            val icClose = binding.icClose
            val lp = icClose.layoutParams as ViewGroup.MarginLayoutParams
            // Place the close icon below the system bars
            lp.topMargin = topOffset + windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            // Example: with size_04 at 16 px and a 72 px status bar, the top margin becomes 88 px.
            // Reassigning layoutParams makes the view apply the changed margin.
            icClose.layoutParams = lp

            // Returning CONSUMED stops these insets from reaching child views, so only the close
            // icon's margin reacts to them.
            WindowInsetsCompat.CONSUMED
        }
        configureAllStates()
        scheduleMotivationalNotification()
        setupListeners()
        // Loading confetti image
        loadConfettiImage()

        // Animating views
        binding.title.fadeIn(durationMillis = 800, delayMillis = 800)
        // The delays chain the animations: the title runs from 800 to 1600 ms, the message from
        // 2000 to 2800 ms, and the button starts exactly when the message ends.
        binding.message.fadeIn(durationMillis = 800, delayMillis = 2000)
        binding.btnContinue.fadeIn(durationMillis = 800, delayMillis = 2800)
        with(binding.lottieConfetti) {
            setAnimation(R.raw.animation_confetti)
            // INFINITE keeps the confetti looping for as long as the screen is shown.
            repeatCount = LottieDrawable.INFINITE
            playAnimation()
        }
    }

    private fun loadConfettiImage() {
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        binding.imgConfetti.setImageResource(
            PermissionUtils.getDrawableId(
                this,
                "img_onboarding_confetti"
            )
        )
        binding.imgConfetti.scaleType = ImageView.ScaleType.CENTER_CROP
        // setMargins takes raw pixels, so the image shifts 30 px upward at any screen density.
        layoutParams.setMargins(
            0,
            -30,
            0,
            0
        )
        binding.imgConfetti.layoutParams = layoutParams
    }

    private fun setupListeners() {
        // Back only plays the back transition and finishes this activity; no other screen is
        // started.
        onBackPressedDispatcher.addCallback {
            ActivityExtensions.applyBackTransition(this@OnBoardingCongratulationsActivity)
            finish()
        }
        binding.btnContinue.setOnClickListener(::onContinueClicked)
    }

    private fun onContinueClicked(view: View) {
        val intent = Intent(
            this,
            QuotesHomeActivity::class.java
        )
        startActivity(intent)
        startActivityTransition()
        // Finishing removes this screen from the back stack, so back from the home screen does not
        // return here.
        finish()
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        scheduleMotivationalNotification()
    }
}
