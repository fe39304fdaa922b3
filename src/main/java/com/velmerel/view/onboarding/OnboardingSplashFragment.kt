/*
 * Runs the first onboarding screen inside a host activity. When SubscriptionPrefs asks for the
 * welcome, it plays an animated intro whose start button opens the home screen and marks
 * onboarding completed. On tablets the intro is a view-stub layout, and on phones it is a series
 * of staggered fades. Otherwise it stamps the install date if missing and waits 200 ms below
 * Android 12. It then posts a "SplashNavigation" fragment result of "premium" or "home" for its
 * host to act on. The view binding exists only between onCreateView and onDestroyView.
 */
package com.velmerel.view.onboarding

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import com.velmerel.utils.fadeInWithDelay
import com.velmerel.utils.hideViews
import com.velmerel.utils.show
import com.velmerel.utils.showViews
import com.velmerel.vocabulary.R
import com.velmerel.managers.Analytics
import com.velmerel.managers.SubscriptionPrefs
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import navigation.HomeNavigator
import core.DateFormatter.daysSince
import helpers.fastLazy as lazyInit
import core.DateFormatter.today
import ze.OnboardingSplashBinding
import ze.OnboardingSplashStartBinding
import ze.OnboardingSplashTitleBinding

class OnboardingSplashFragment : Fragment() {

    private var binding: OnboardingSplashBinding? = null
    /**
     * Throws IllegalStateException when used outside the view's lifetime.
     */
    private val requireBinding get() = checkNotNull(binding)
    private val mainHandler by lazyInit { Handler(Looper.getMainLooper()) }
    /**
     * The safe call makes this do nothing if it runs after the binding has been cleared.
     */
    private val autoAdvanceRunnable = Runnable {
        binding?.btnStartNew?.performClick()
    }
    private val isTablet: Boolean
        get() = resources.getBoolean(R.bool.isTablet)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = OnboardingSplashBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes any pending auto-advance before the binding is set to null.
        mainHandler.removeCallbacks(autoAdvanceRunnable)
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
        if (SubscriptionPrefs.shouldShowWelcome()) {
            setupWelcomeScreen()
        } else {
            runSplashSequence()
        }
    }

    private fun setupClickListeners() {
        requireBinding.btnStartNew.setOnClickListener {
            launchNextScreen()
        }
    }

    private fun setupWelcomeScreen() {
        val binding = requireBinding
        Analytics.logEvent("Onboarding - Welcome")
        // Called before the tablet/phone branch, so both layouts clear the flag.
        SubscriptionPrefs.setWelcomeShown(false)
        if (isTablet) {
            setupSplashAnimation()
        } else {
            showViews(binding.relativeOnBoardingTop, binding.linearOnBoardingNew, binding.imgWelcomeBig)
            hideViews(binding.relativeOnBoardingAnimation, binding.imgOnboardingSplash)
            // A ViewStub can be inflated only once, so this path must not run twice for the same
            // view.
            val onboardingSplashTitleBinding =
                OnboardingSplashTitleBinding.bind(binding.viewStubTitle.inflate())
            binding.relativeOnBoardingTop.fadeInWithDelay(duration = 800L, delay = 0)
            // Fades start at 0, 800, 2000 and 2800 ms and each lasts 800 ms, so the button appears
            // just as the message finishes.
            onboardingSplashTitleBinding.txtTitle.fadeInWithDelay(duration = 800L, delay = 800)
            onboardingSplashTitleBinding.txtMessage.fadeInWithDelay(duration = 800L, delay = 2000)
            binding.btnStartNew.fadeInWithDelay(duration = 800L, delay = 2800)
        }
    }

    private fun runSplashSequence() {
        // Only the first run stamps the date; later runs keep it until navigateAfterSplash resets
        // it.
        if (SubscriptionPrefs.getInstallDate().isNullOrEmpty()) {
            SubscriptionPrefs.setInstallDate(today())
        }
        Analytics.logEvent("Splash Screen View")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            navigateAfterSplash()
        } else {
            show(requireBinding.linearSplash)
            // The view lifecycle scope cancels the delay if the view is destroyed first.
            viewLifecycleOwner.lifecycleScope.launch {
                delay(200L)
                navigateAfterSplash()
            }
        }
    }

    private fun setupSplashAnimation() {
        val onboardingSplashStartBinding =
            OnboardingSplashStartBinding.bind(requireBinding.relativeOnBoarding.inflate())
        onboardingSplashStartBinding.btnStart.setOnClickListener {
            launchNextScreen()
        }
        // The steps start 750 ms apart.
        onboardingSplashStartBinding.txtBeYou.fadeInWithDelay(delay = 500)
        onboardingSplashStartBinding.txtDoYou.fadeInWithDelay(delay = 1250)
        onboardingSplashStartBinding.txtForYou.fadeInWithDelay(delay = 2000)
        onboardingSplashStartBinding.btnStart.fadeInWithDelay(delay = 2750)
    }

    private fun launchNextScreen() {
        startActivity(HomeNavigator.intent(requireActivity()))
        activity?.finish()
        requireActivity().markOnboardingCompleted()
    }

    private fun navigateAfterSplash() {
        val installDate = SubscriptionPrefs.getInstallDate()
        val returnDays = daysSince(installDate)
        // Example: an install date four days ago with no subscription gives "premium" and restarts
        // the count from today, so the next prompt needs another three days; a subscriber always
        // gets "home".
        val result = if (returnDays >= 3 && !SubscriptionPrefs.isSubscribed()) {
            SubscriptionPrefs.setInstallDate(today())
            "premium"
        } else {
            "home"
        }
        // Delivered through the fragment manager to a listener registered for the
        // "SplashNavigation" key, which reads the "result" string.
        setFragmentResult("SplashNavigation", bundleOf("result" to result))
        Analytics.flush()
    }

    /**
     * Thresholds are declared from largest to smallest, and fromDays depends on that order.
     */
    enum class ReturnDays(
        val days: Int,
        val description: String
    ) {
        After365(
            days = 365,
            description = "Opened after 365 days"
        ),
        After200(
            days = 200,
            description = "Opened after 200 days"
        ),
        After100(
            days = 100,
            description = "Opened after 100 days"
        ),
        After30(
            days = 30,
            description = "Opened after 30 days"
        ),
        After14(
            days = 14,
            description = "Opened after 14 days"
        ),
        After7(
            days = 7,
            description = "Opened after 7 days"
        ),
        After3(
            days = 3,
            description = "Opened after 3 days"
        ),
        After1(
            days = 1,
            description = "Opened after 1 days"
        ),
        None(
            days = -1,
            description = ""
        );

        companion object {
            /**
             * Returns the first, and so the largest, threshold not above days. For example, 45
             * gives After30, 0 gives None through its -1 entry, and a negative value matches
             * nothing and falls back to None.
             */
            fun fromDays(days: Int) = values().firstOrNull { days >= it.days } ?: None
        }
    }
}
