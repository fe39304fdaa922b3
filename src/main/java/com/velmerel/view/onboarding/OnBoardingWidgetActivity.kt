/*
 * Shows a widget preview image picked by the saved language code and fades in the title, message
 * and continue button one after another. Continue opens the home screen and finishes this
 * activity, and back runs handleBack and then finishes.
 */
package com.velmerel.view.onboarding

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.addCallback
import app.screen.BaseActivity
import bindings.OnBoardingWidgetBinding
import com.velmerel.utils.animateIn
import com.velmerel.vocabulary.R
import helpers.handleBack
import extensions.lazyValue
import com.velmerel.managers.Analytics
import com.velmerel.managers.SubscriptionPrefs
import navigation.HomeNavigator

class OnBoardingWidgetActivity : BaseActivity() {

    private val binding by lazyValue {
        OnBoardingWidgetBinding.inflate(layoutInflater)
    }

    /**
     * Finishing after the start keeps this screen out of the back stack.
     */
    private fun openHome() {
        startActivity(HomeNavigator.createIntent(this))
        applyTransition()
        finish()
    }

    private fun setupImage() {
        val binding = binding

        binding.imgWidget.setImageResource(getWidgetImageRes())
        binding.imgWidget.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // FIT_XY stretches the image to fill the frame and does not keep its aspect ratio.
        binding.imgWidget.scaleType = ImageView.ScaleType.FIT_XY
    }

    private fun getWidgetImageRes(): Int {
        val languageCode = SubscriptionPrefs.getLanguageCode()
        // Only "es", in any letter case, gets the Spanish image; any other code, including an
        // empty one, gets the default image.
        return if (languageCode.equals("es", ignoreCase = true)) {
            R.drawable.img_widget_es
        } else {
            R.drawable.img_widget
        }
    }

    private fun setupListeners() {
        val binding = binding

        onBackPressedDispatcher.addCallback {
            this@OnBoardingWidgetActivity.handleBack()
            finish()
        }

        binding.btnContinue.setOnClickListener {
            openHome()
        }
    }

    /**
     * The three views animate in a fixed order, each with its own pair of timing values, so the
     * button comes after the texts.
     */
    fun animateViews() {
        with(binding) {
            txtTitle.animateIn(800, 500)
            txtMessage.animateIn(600, 1400)
            btnContinue.animateIn(600, 2000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        configureWindow()
        hideSystemUi()
        // The screen view is logged once per onCreate, before any listeners are set.
        Analytics.logEvent("Onboarding - Widget")
        setupListeners()
        setupImage()
        animateViews()

        // OnBackPressedDispatcher runs only the most recently added enabled callback. This one
        // handles back, so it runs handleBack before finishing.
        onBackPressedDispatcher.addCallback {
            this@OnBoardingWidgetActivity.handleBack()
            finish()
        }
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        hideSystemUi()
    }
}
