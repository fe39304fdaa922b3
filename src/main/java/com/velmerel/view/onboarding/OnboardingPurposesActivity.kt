/*
 * Collects one or more learning purposes from five text views and then opens the home screen. The
 * view at position i stands for the PurposeOption with ordinal i, and a tap toggles both that
 * index in selectedGoals and the view's selected state. Continue stays disabled until an index is
 * chosen; its handler sets a "Purposes" user property, logs chosen and all option names in
 * lowercase, and replaces this screen with home.
 */
package com.velmerel.view.onboarding

import android.os.Bundle
import android.widget.TextView
import androidx.annotation.StringRes
import app.screen.BaseActivity
import com.velmerel.utils.fadeIn
import com.velmerel.utils.fadeInWithAlpha
import com.velmerel.vocabulary.R
import databinding.OnboardingPurposesBinding
import com.velmerel.managers.Analytics
import navigation.HomeNavigator
import java.util.Locale

class OnboardingPurposesActivity : BaseActivity() {

    /**
     * Declaration order matters: ordinals must match the goal view order, and "Purposes Order" in
     * analytics follows it.
     */
    enum class PurposeOption(@StringRes val labelRes: Int) {
        Enhance(R.string.onboarding_purpose_option_enhance),
        Test(R.string.onboarding_purpose_option_test),
        Job(R.string.onboarding_purpose_option_job),
        Enjoy(R.string.onboarding_purpose_option_enjoy),
        Other(R.string.onboarding_purpose_option_other),
    }

    private val binding: OnboardingPurposesBinding by lazy {
        OnboardingPurposesBinding.inflate(layoutInflater)
    }

    /**
     * Indices into PurposeOption.values(); Kotlin's set operations used here keep insertion order,
     * so names reach analytics in tap order.
     */
    private var selectedGoals: Set<Int> = emptySet()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupSystemBars()
        resetIdleTimer()
        // Skipping the log when state is restored keeps a rotation from counting a second view.
        if (savedInstanceState == null) {
            Analytics.logEvent("Onboarding Purposes Screen - Viewed")
        }
        animateViews()
        setupGoalClicks()
        // With animate = false the alpha is left to fadeInWithAlpha, which is passed 0.5f; later
        // taps switch alpha between 1 and 0.5 to match the enabled state.
        updateContinueButton(animate = false)
    }

    private fun animateViews() {
        binding.txtTitle.fadeIn(800L, 500L)
        binding.purposes.fadeIn(600L, 1400L)
        binding.btnContinue.fadeInWithAlpha(600L, 2_000L, 0.5f)
    }

    private fun getGoalViews(): List<TextView> = listOf(
        binding.goal1,
        binding.goal2,
        binding.goal3,
        binding.goal4,
        binding.goal5,
    )

    private fun setupGoalClicks() {
        val goalViews = getGoalViews()
        goalViews.forEachIndexed { index, view ->
            val purpose = PurposeOption.values().getOrNull(index)
            // getOrNull means a view beyond the fifth option gets null text instead of crashing.
            view.text = purpose?.let { getString(it.labelRes) }
            view.setOnClickListener {
                if (selectedGoals.contains(index)) {
                    view.isSelected = false
                    selectedGoals = selectedGoals.filterNot { it == index }.toSet()
                } else {
                    view.isSelected = true
                    selectedGoals = selectedGoals + index
                }
                updateContinueButton()
            }
        }

        binding.btnContinue.setOnClickListener {
            val selectedPurposeNames = getSelectedPurposeNames()
            Analytics.setUserProperties("Purposes" to selectedPurposeNames.joinToString())
            // Lists every option regardless of selection: enhance, test, job, enjoy, other.
            val purposesOrder = PurposeOption.values().map { it.name.lowercase(Locale.ROOT) }
            Analytics.logEventWithProperties("Onboarding Purposes Screen - Continue Button Tapped", mapOf(
                "Selected Purposes" to selectedPurposeNames,
                "Purposes Order" to purposesOrder,
            ))
            startActivity(HomeNavigator.homeIntent(this))
            disableTransitionAnimation()
            finish()
        }
    }

    private fun updateContinueButton(animate: Boolean = true) {
        binding.btnContinue.isEnabled = selectedGoals.isNotEmpty()
        if (!animate) return
        binding.btnContinue.alpha = if (binding.btnContinue.isEnabled) 1f else 0.5f
    }

    /**
     * mapNotNull drops any index without an option; for example {2, 0} gives ["job", "enhance"].
     */
    private fun getSelectedPurposeNames(): List<String> =
        selectedGoals.mapNotNull { index ->
            PurposeOption.values().getOrNull(index)
        }.map { purpose ->
            purpose.name.lowercase(Locale.ROOT)
        }.toList()

}
