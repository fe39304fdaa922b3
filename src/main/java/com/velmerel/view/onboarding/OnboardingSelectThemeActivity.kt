/*
 * Shows the onboarding theme picker. It loads every theme from ThemeRepository into a list adapter
 * and fades the title, list and Continue button in turn. An idle timer restarts on every user
 * interaction. The activity is itself the (Theme, Int) callback passed to the adapter, so a tap
 * saves the theme, records it as selected and redraws the old and new rows. Back runs goBack and
 * finishes, while Continue opens the home screen, marks onboarding completed and finishes.
 */
package com.velmerel.view.onboarding

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.addCallback
import com.velmerel.model.Theme
import com.velmerel.utils.fadeInWithDelay
import com.velmerel.managers.Analytics
import kf.ThemeRepository
import app.screen.BaseActivity
import qh.OnboardingThemesAdapter
import navigation.HomeNavigator
import vf.goBack
import ze.OnboardingSelectThemeBinding

/**
 * Onboarding screen that lets the user pick a theme before continuing.
 */
class OnboardingSelectThemeActivity : BaseActivity(), (Theme, Int) -> Unit {
    private val binding: OnboardingSelectThemeBinding by lazy {
        OnboardingSelectThemeBinding.inflate(layoutInflater)
    }
    private val themes = mutableListOf<Theme>()
    /**
     * Starts as the default theme rather than the saved one, so Continue logs the default until a
     * theme is tapped.
     */
    private var selectedTheme: Theme = ThemeRepository.defaultTheme()
    private lateinit var onboardingThemesAdapter: OnboardingThemesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        Analytics.logEvent("Onboarding Theme - Viewed")
        setupEdgeToEdge()
        restartIdleTimer()
        setupBackPressHandling()
        setupBackgroundImage()
        setupThemesList()
        animateViews()
    }

    // Called by the adapter when a theme is tapped.
    override fun invoke(theme: Theme, position: Int) {
        Analytics.logEventWithProperties(
            "Onboarding Theme - Theme Option Selected",
            mapOf("Theme" to theme.name, "Position" to themes.indexOf(theme))
        )

        // Read before saveTheme so it still finds the row that was current before this tap; that
        // row and the tapped one are then both redrawn.
        val previousPosition = themes.indexOfFirst { it.name == ThemeRepository.currentTheme().name }
        ThemeRepository.saveTheme(theme)
        selectedTheme = theme
        onboardingThemesAdapter.notifyItemChanged(previousPosition)
        onboardingThemesAdapter.notifyItemChanged(position)
    }

    private fun setupThemesList() {
        // Cleared first so that a repeated call does not duplicate entries.
        themes.clear()
        themes.addAll(ThemeRepository.themes())
        // Must run before any tap reaches invoke, because the adapter field is lateinit.
        onboardingThemesAdapter = OnboardingThemesAdapter(this)
        binding.listThemes.adapter = onboardingThemesAdapter
        onboardingThemesAdapter.setThemes(themes)
    }

    private fun setupBackgroundImage() {
        binding.imgBackground.layoutParams =
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        binding.imgBackground.scaleType = ImageView.ScaleType.FIT_XY
    }

    private fun setupBackPressHandling() {
        onBackPressedDispatcher.addCallback {
            goBack()
            finish()
        }

        binding.btnContinue.setOnClickListener {
            Analytics.logEventWithProperties(
                "Onboarding Theme - Continue Button Tapped",
                mapOf("Theme" to selectedTheme.name, "Position" to themes.indexOf(selectedTheme))
            )
            startActivity(HomeNavigator.intent(this))
            markOnboardingCompleted()
            finish()
        }
    }

    fun animateViews() {
        // The title finishes at 1300 ms, just before the list starts at 1400 ms; the button
        // follows at 2000 ms.
        binding.txtTitle.fadeInWithDelay(duration = 800L, delay = 500L)
        binding.listThemes.fadeInWithDelay(duration = 600L, delay = 1400L)
        binding.btnContinue.fadeInWithDelay(duration = 600L, delay = 2000L)
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        restartIdleTimer()
    }

}
