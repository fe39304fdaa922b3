/*
 * Asks for a vocabulary level with three buttons, each tied to a fixed index in the fetched tag
 * list. A tap toggles that tag and saves every selected tag. It then logs the tag titles, opens
 * the purposes screen and finishes. The tags are fetched at the end of onCreate, after the
 * listeners are set, and the clicks only read them later.
 */
package com.velmerel.view.onboarding

import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import app.screen.BaseActivity
import com.velmerel.model.Tag
import com.velmerel.utils.animateIn
import databinding.ActivityOnBoardingTagsVocabularyBinding
import app.screen.navigateBack
import extensions.toTitles
import com.velmerel.managers.Analytics
import com.velmerel.managers.SubscriptionPrefs
import managers.TagRepository

class OnBoardingTagsVocabularyActivity : BaseActivity() {
    private val bindingLazy = lazy {
        ActivityOnBoardingTagsVocabularyBinding.inflate(layoutInflater)
    }

    private fun getBinding() = bindingLazy.value

    /**
     * The buttons index 0, 1 and 2, so the repository must return at least three tags or a tap
     * throws.
     */
    private val tags = mutableListOf<Tag>()

    /**
     * Each button follows the same order: toggle its tag, save, then navigate.
     */
    private fun setupListeners() = with(getBinding()) {
        btnBeginner.setOnClickListener {
            tags[0].toggle()
            saveSelectedTags()
            navigateToPurposes()
        }

        btnIntermediate.setOnClickListener {
            tags[1].toggle()
            saveSelectedTags()
            navigateToPurposes()
        }

        btnAdvanced.setOnClickListener {
            tags[2].toggle()
            saveSelectedTags()
            navigateToPurposes()
        }

        onBackPressedDispatcher.addCallback {
            this@OnBoardingTagsVocabularyActivity.navigateBack()
            this@OnBoardingTagsVocabularyActivity.finish()
        }
    }

    /**
     * Logs, starts the purposes screen and runs the base hook, then finishes. So going back does
     * not return here.
     */
    private fun navigateToPurposes() {
        trackFollowTags()
        startActivity(Intent(this, OnboardingPurposesActivity::class.java))
        onBeforeFinish()
        finish()
    }

    private fun saveSelectedTags() {
        // The selection is found by filtering on isSelected, so any tag the repository already
        // marks selected is saved too.
        val selected = tags.filter { it.isSelected }
        SubscriptionPrefs.saveTags(selected)
    }

    private fun trackFollowTags() {
        Analytics.trackEventWithParam(
            "Follow Tags",
            "Results" to tags.toTitles()
        )
    }

    private fun animateViews() = with(getBinding()) {
        txtTitle.animateIn(duration = 800, delay = 500)
        // The three buttons appear together at 1400 ms, after the title at 500 ms.
        btnBeginner.animateIn(duration = 800, delay = 1400)
        btnIntermediate.animateIn(duration = 800, delay = 1400)
        btnAdvanced.animateIn(duration = 800, delay = 1400)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(getBinding().root)
        setupWindow()
        resetIdleTimer()

        Analytics.trackEvent("Onboarding - Tags")
        setupListeners()
        animateViews()

        // This is safe after setupListeners because click callbacks run on the main thread only
        // after onCreate returns.
        tags.addAll(TagRepository.fetchTags(this))
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        resetIdleTimer()
    }
}
