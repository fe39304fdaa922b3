/*
 * Shows a personalised quote that types itself out one character every 30 ms, then fades in the
 * continue button, which opens the gender screen. startQuoteTyping builds the text, hides it under
 * a transparent span and hands it to TypingRunnable. The runnable reposts itself on a main-looper
 * Handler, adding colour spans to the same SpannableString on each tick until the whole quote is
 * white. Back leaves onboarding for the home screen instead of continuing.
 */
package com.velmerel.view.onboarding

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.WindowManager
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import app.screen.BaseActivity
import com.velmerel.utils.fadeIn
import com.velmerel.vocabulary.R
import databinding.OnboardingQuoteBinding
import vf.ActivityExtensions
import com.velmerel.managers.Analytics
import managers.MotivationProvider

class OnboardingQuoteActivity : BaseActivity() {

    private val binding: OnboardingQuoteBinding by lazy {
        OnboardingQuoteBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupSystemBars()
        resetIdleTimer()
        Analytics.logEvent("Onboarding Quote Screen - Viewed")
        setupContinueButton()
        startQuoteTyping()
        window.apply {
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for statusBarColor to take effect;
            // running after setupSystemBars makes this white colour the last one applied.
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextCompat.getColor(this@OnboardingQuoteActivity, R.color.white)
        }
    }

    private fun startQuoteTyping() {
        // With a user name, the "*name*" placeholder in the named variant is replaced by it;
        // otherwise the no-name text is used.
        var quoteText = getString(R.string.onboarding_quote_noname)
        if (MotivationProvider.getUserName() != null) {
            quoteText = getString(R.string.onboarding_quote_name).replace("*name*", MotivationProvider.getUserName()!!)
        }
        // The quote starts fully transparent and is revealed character by character.
        val spannableString = SpannableString(quoteText)
        // Colour 0 is fully transparent, so the hidden text still takes its full layout space and
        // does not reflow as it appears.
        val transparentSpan = ForegroundColorSpan(0)
        spannableString.setSpan(transparentSpan, 0, quoteText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.txtQuote.text = spannableString
        val handler = Handler(Looper.getMainLooper())

        // The runnable mutates spannableString in place, the same object already shown in
        // txtQuote.
        val runnable = TypingRunnable(quoteText, spannableString, this, binding, handler)
        handler.postDelayed(runnable, 30L)
        setupQuoteScreen()
    }

    private fun setupQuoteScreen() {
        onBackPressedDispatcher.addCallback {
            ActivityExtensions.navigateHome(this@OnboardingQuoteActivity)
            finish()
        }
        binding.txtQuote.fadeIn(800L, 500L)
    }

    private fun setupContinueButton() {
        binding.btnContinue.setOnClickListener {
            navigateToGender()
        }
    }

    private fun navigateToGender() {
        Analytics.logEvent("Onboarding Quote Screen - Continue Button Tapped")
        startActivity(Intent(this, OnBoardingGenderActivity::class.java))
        disableTransitionAnimation()
        finish()
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        resetIdleTimer()
    }

    /**
     * One instance drives the whole reveal, and index is the character being shown next. Spans are
     * only added, never removed, so each tick layers new colours over earlier ones.
     */
    class TypingRunnable(
        private val text: String,
        private val spannable: SpannableString,
        private val activity: OnboardingQuoteActivity,
        private val binding: OnboardingQuoteBinding,
        private val handler: Handler
    ) : Runnable {

        private var index = 0

        override fun run() {
            if (index <= text.length) {
                // White trails one character behind the half-tone one. For "abc": tick 0 whites
                // nothing and greys a, tick 1 whites nothing and greys b, tick 2 whites a and
                // greys c, tick 3 equals the length and whites all three.
                val endIndex = if (index == text.length || index == 0) index else index - 1
                spannable.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(activity, R.color.white)),
                    0,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                if (index < text.length) {
                    spannable.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                activity,
                                R.color.white_50
                            )
                        ),
                        index,
                        index + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                binding.txtQuote.text = spannable
                index++
                handler.postDelayed(this, 30L)
            } else {
                // Once index passes the length the runnable stops reposting, and the button fades
                // to full alpha over 600 ms after a 500 ms delay.
                binding.btnContinue.animate().setDuration(600L).setStartDelay(500L).alpha(1f)
            }
        }
    }

}
