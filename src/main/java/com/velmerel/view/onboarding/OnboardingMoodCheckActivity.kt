/*
 * Asks the user for their current mood during onboarding, from a list loaded from UserPreferences.
 * It then continues to a mood-reason screen with the choice, or to theme selection if none was
 * picked. The activity itself is the (MoodItem) -> Unit passed to MoodAdapter, and invoke stores
 * the selection and refreshes the adapter. Continue records that the check ran, logs the mood or a
 * skip, and navigates.
 */
package com.velmerel.view.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import com.velmerel.model.MoodItem
import com.velmerel.utils.animateFadeIn
import com.velmerel.managers.Analytics
import kf.UserPreferences
import app.screen.BaseActivity
import qh.MoodAdapter
import qh.MoodRow
import ze.OnboardingMoodCheckBinding

class OnboardingMoodCheckActivity : BaseActivity(), (MoodItem) -> Unit {

    private val binding: OnboardingMoodCheckBinding by lazy {
        OnboardingMoodCheckBinding.inflate(layoutInflater)
    }

    private val moods: MutableList<MoodItem> = mutableListOf()
    private lateinit var moodsAdapter: MoodAdapter
    /**
     * Null until a row is picked; both the logged event and the next screen depend on whether it
     * is set.
     */
    private var selectedMood: MoodItem? = null

    private fun animateIn() {
        binding.txtTitle.animateFadeIn(800, 500)
        binding.txtMessage.animateFadeIn(600, 1400)
        binding.listMood.animateFadeIn(600, 2000)
        binding.btnContinue.animateFadeIn(600, 2600)
    }

    private fun navigateNext() {
        val intent = if (selectedMood != null) {
            Intent(this@OnboardingMoodCheckActivity, OnboardingMoodReasonActivity::class.java).apply {
                // Carries the chosen MoodItem under "mood_selected" for
                // OnboardingMoodReasonActivity.
                putExtra("mood_selected", selectedMood)
            }
        } else {
            Intent(this@OnboardingMoodCheckActivity, OnboardingSelectThemeActivity::class.java)
        }
        startActivity(intent)
        this@OnboardingMoodCheckActivity.overrideTransition()
        finish()
    }

    private fun setupMoodList() {
        moods.addAll(UserPreferences.getMoods(this@OnboardingMoodCheckActivity))
        binding.listMood.setHasFixedSize(true)
        // selectMood reads this lateinit adapter, so this must run first; onCreate does this setup
        // before any tap can arrive.
        moodsAdapter = MoodAdapter(this, this)
        binding.listMood.adapter = moodsAdapter
        // selectedMood is still null here, so every row starts unselected.
        moodsAdapter.setItems(moods.map { MoodRow(it, selectedMood?.id == it.id) })
    }

    private fun setupListeners() {
        onBackPressedDispatcher.addCallback {
            vf.exitScreen(this@OnboardingMoodCheckActivity)
            finish()
        }
        binding.btnContinue.setOnClickListener(this::onContinueClicked)
    }

    private fun onContinueClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        // Runs on both paths, whether a mood was chosen or skipped.
        UserPreferences.saveMoodCheck()
        selectedMood?.let {
            // Position comes from moods.indexOf, which gives -1 if no equal item is in the list.
            Analytics.logEventWithParams(
                eventName = "Onboarding - Saved Mood Check",
                mapOf(
                    "Mood" to it.id,
                    "Position" to moods.indexOf(it)
                )
            )
        } ?: run {
            Analytics.logEvent("Onboarding - Skip Mood Check")
        }
        navigateNext()
    }

    fun selectMood(mood: MoodItem) {
        selectedMood = mood
        moodsAdapter.updateSelection(mood)
        moodsAdapter.notifyDataSetChanged()
    }

    override fun invoke(mood: MoodItem) {
        selectMood(mood)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        Analytics.logEvent("Onboarding - Mood Check")
        applySystemBars()
        resetIdleTimer()
        setupListeners()
        setupMoodList()
        binding
        animateIn()
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        resetIdleTimer()
    }

}
