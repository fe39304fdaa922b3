package com.velmerel.view.onboarding

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.addCallback
import com.velmerel.utils.animateIn
import com.velmerel.utils.animateInAll
import com.velmerel.utils.fadeOut
import com.velmerel.vocabulary.R
import databinding.ActivityOnboardingAppIconBinding
import managers.AnalyticsTracker
import managers.AppIconHelper
import managers.AppIconSettings
import managers.AppServices
import managers.LottieAnimationHelper
import adapters.AppIconsAdapter
import app.model.misc.AppIcon
import helpers.performBackAction as navigateBack
import app.screen.BaseActivity

/**
 * Implements (AppIcon) -> Unit so the activity itself can be passed to AppIconsAdapter as the
 * selection callback.
 */
class OnboardingAppIconActivity : BaseActivity(), (AppIcon) -> Unit {

    private val binding by lazy {
        ActivityOnboardingAppIconBinding.inflate(layoutInflater)
    }

    private val appIconManager by lazy {
        AppServices.appIconManager()
    }
    private val appIcons = mutableListOf<AppIcon>()
    private lateinit var appIconsAdapter: AppIconsAdapter

    /**
     * Starts from the current icon, so Continue without a pick reapplies it. It must be non-null
     * when Continue runs.
     */
    private var selectedIconName: String? = AppIconSettings.current().name

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        AnalyticsTracker.logScreen(
            screenName = "Onboarding - Icon Theme"
        )

        initScreen()
        registerUserActivity()

        setupListeners()
        configureBackground()
        setupAppIconList()
        startEntranceAnimations()
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        // Every touch, key or trackball event refreshes the activity record, not just screen
        // creation.
        registerUserActivity()
    }

    private fun setupListeners() {
        onBackPressedDispatcher.addCallback {
            navigateBack(this@OnboardingAppIconActivity)
            finish()
        }

        binding.btnContinue.setOnClickListener {
            applySelectedIcon()
            startActivity(
                when ("vocabulary") {
                    "iam" -> Intent(
                        this,
                        OnBoardingTagsActivity::class.java
                    )

                    else -> Intent(
                        this,
                        OnboardingMoodCheckActivity::class.java
                    )
                }
            )
            // Applied after startActivity and before finish, so it covers the switch to the next
            // screen.
            applyTransition()
            finish()
        }
    }

    private fun applySelectedIcon() {
        // Apply the selected icon
        AppIconSettings.setCurrent(appIconManager.findIcon(selectedIconName!!))
        // Runs after setCurrent and replaces any key stored by onAppIconSelected.
        AppIconHelper.saveIcon("appicon0_show")
    }

    private fun configureBackground() = with(binding) {
        when ("vocabulary") {
            "motivation" -> {
                imgOnboardingBackground.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                imgOnboardingBackground.scaleType = ImageView.ScaleType.CENTER_CROP
            }

            "iam" -> {
                imgOnboardingFullScreen.setImageResource(R.drawable.img_onboarding_theme)
                arrayOf(
                    imgOnboardingFullScreen,
                    relativeOnBoardingAnimation
                ).animateInAll()

                relativeHeader.fadeOut()
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(0, 0, 0, 0)
                txtTitle.layoutParams = params

                LottieAnimationHelper.play(
                    lottieView = lottieView,
                    animationName = "animation_onboarding_theme"
                )
            }

            else -> Unit
        }
    }

    private fun setupAppIconList() {
        // Clearing first keeps a repeated call from duplicating icons.
        appIcons.clear()
        appIcons.addAll(AppIconHelper.availableIcons())

        appIconsAdapter = AppIconsAdapter(this)

        binding.listIcons.adapter = appIconsAdapter
        appIconsAdapter.submitList(appIcons)
    }

    private fun startEntranceAnimations() = with(binding) {
        // Staggered entrance: the title plays 500–1300 ms, the list 1400–2000 ms, and the button
        // 2000–2600 ms.
        txtTitle.animateIn(
            duration = 800L,
            delay = 500)
        listIcons.animateIn(
            duration = 600L,
            delay = 1400)
        btnContinue.animateIn(
            duration = 600L,
            delay = 2000)
    }

    override fun invoke(icon: AppIcon) {
        onAppIconSelected(icon)
    }
    fun onAppIconSelected(appIcon: AppIcon) {
        AnalyticsTracker.logEvent(
            "Onboarding - Icon Selected",
            "Icon" to appIcon.iconKey
        )
        // iconKey must be non-null for every selectable icon.
        AppIconHelper.saveIcon(appIcon.iconKey!!)
        selectedIconName = appIcon.iconName
        // Submits a fresh list from availableIcons() after saveIcon, not the appIcons instance, so
        // the adapter gets a new list to compare.
        appIconsAdapter.submitList(AppIconHelper.availableIcons())
    }
}
