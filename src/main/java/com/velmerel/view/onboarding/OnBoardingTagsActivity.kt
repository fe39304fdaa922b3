/*
 * Lets the user pick tags from a list of chips, saves the chosen ones and sends them on to the
 * next onboarding screen. In onCreate the layout is set first. Then the listeners, the image and
 * the list are set up, which loads the tags and sends them to the adapter. Each chip tap toggles a
 * tag, updates the selected list and rebuilds the chips. Continue saves the selection, logs the
 * tag titles and opens the home, loading or trial screen based on premium status and first launch.
 */
package com.velmerel.view.onboarding

import adapters.ChipsAdapter
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.addCallback
import app.screen.BaseActivity
import com.velmerel.model.Tag
import com.velmerel.utils.animateIn
import com.velmerel.view.quotes.QuotesHomeActivity
import config.ConnectivityHelper
import config.FirstLaunchChecker
import databinding.ActivityOnBoardingTagsBinding
import app.screen.navigateBack
import extensions.toTitles
import com.velmerel.managers.Analytics
import managers.AppRatingHelper
import managers.ChipMapper
import com.velmerel.managers.SubscriptionPrefs
import managers.TagRepository
import managers.UserSession

class OnBoardingTagsActivity : BaseActivity() {

    /**
     * Inflated on first access, which is setContentView in onCreate, so every later getBinding
     * call reuses that same binding.
     */
    private val bindingLazy: Lazy<ActivityOnBoardingTagsBinding> =
        lazy { ActivityOnBoardingTagsBinding.inflate(layoutInflater) }

    private fun getBinding() = bindingLazy.value

    /**
     * Kept in adapter order, so a chip position passed to toggleTag indexes straight into this
     * list.
     */
    private val tags = mutableListOf<Tag>()
    /**
     * Holds the same Tag objects as tags, in tap order, and is the list that Continue saves.
     */
    private val selectedTags = mutableListOf<Tag>()
    private var tagsAdapter: ChipsAdapter? = null

    /**
     * The adapter must be assigned before loadTags, or the null-safe submitList would silently
     * drop the first chip list.
     */
    private fun setupRecyclerView() = getBinding().listTags.apply {
        isNestedScrollingEnabled = false
        tagsAdapter = ChipsAdapter { position -> toggleTag(position) }
        adapter = tagsAdapter
        loadTags()
    }

    private fun loadTags() {
        // addAll appends, so every call to loadTags would grow tags by another full fetch.
        tags.addAll(TagRepository.fetchTags(this))
        tagsAdapter?.submitList(ChipMapper.toChips(tags))
    }

    private fun setupImage() = with(getBinding().image) {
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    private fun saveSelectedTags() {
        // Saves only the tags toggled on, not the whole loaded list.
        SubscriptionPrefs.saveTags(selectedTags)
    }

    private fun trackFollowTags() {
        // Sends the titles of every loaded tag under "Results".
        Analytics.trackEventWithParam(
            "Follow Tags",
            "Results" to tags.toTitles()
        )
    }

    private fun setupListeners() {
        onBackPressedDispatcher.addCallback {
            this@OnBoardingTagsActivity.navigateBack()
            finish()
        }

        getBinding().btnContinue.setOnClickListener {

            saveSelectedTags()
            trackFollowTags()

            // Premium users go straight to the home screen, others see the loading or trial screen
            if (SubscriptionPrefs.isPremium() || UserSession.isPremiumUser()) {
                SubscriptionPrefs.setOnboardingDone(false)
                startActivity(Intent(this, QuotesHomeActivity::class.java))

            } else if (ConnectivityHelper.isFirstLaunch()) {
                startActivity(Intent(this, OnboardingLoadingActivity::class.java))

            } else {
                Analytics.trackEvent("Onboarding - Open Premium")
                startActivity(Intent(this, OnBoardingTrialActivity::class.java))
            }

            // Runs the base hook before finish, for each of the three routes.
            onBeforeFinish()
            finish()
        }
    }

    /**
     * The tap toggles tags[position], then adds or removes it from selectedTags to match. For
     * example, tapping chip 2 twice adds tag 2 and then removes it. remove drops the first entry
     * equal to that tag.
     */
    private fun toggleTag(position: Int) {
        // When this check is true, the stored selection is cleared and the rating prompt is shown
        // before the toggle.
        if (FirstLaunchChecker.check()) {
            SubscriptionPrefs.clearSelection()
            AppRatingHelper.prompt(this)
        }

        tags[position].toggle()
        if (tags[position].isSelected) {
            selectedTags.add(tags[position])
        } else {
            selectedTags.remove(tags[position])
        }

        // The whole chip list is rebuilt from tags, so the chips show the new selected state.
        tagsAdapter?.submitList(ChipMapper.toChips(tags))
    }

    fun animateViews() {
        with(getBinding()) {
            // The delays stagger the entry: title at 500 ms, list at 1400 ms, button at 2000 ms.
            txtTitle.animateIn(duration = 800, delay = 500)
            listTags.animateIn(duration = 600, delay = 1400)
            btnContinue.animateIn(duration = 600, delay = 2000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(getBinding().root)
        setupWindow()
        resetIdleTimer()

        Analytics.trackEvent("Onboarding - Tags")
        setupListeners()
        setupImage()
        setupRecyclerView()
        animateViews()
    }

    /**
     * Each touch or key press restarts the idle timer, which onCreate first starts.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()
        resetIdleTimer()
    }
}
