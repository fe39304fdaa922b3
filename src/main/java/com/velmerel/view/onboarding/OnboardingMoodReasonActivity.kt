/*
 * Lets the user pick reasons for a mood that arrives in the intent, then saves them and moves on
 * to theme selection. onCreate reads the mood, wires the back and continue handlers, and fills the
 * list from UserPreferences. A tap on a reason reaches selectReason, which toggles its id in
 * selectedReasons and refreshes the adapter. Continue saves the list under the mood's id and
 * replaces this screen with the theme screen.
 */
package com.velmerel.view.onboarding

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.addCallback
import adapters.MoodReasonsAdapter
import app.screen.BaseActivity
import com.velmerel.model.MoodItem
import com.velmerel.utils.fadeIn
import databinding.OnboardingMoodReasonBinding
import vf.ActivityExtensions
import com.velmerel.managers.Analytics
import managers.UserPreferences

/**
 * Implementing Function1<MoodItem, Unit> lets the activity itself be passed to the adapter; invoke
 * just forwards to selectReason.
 */
class OnboardingMoodReasonActivity : BaseActivity(), Function1<MoodItem, Unit> {

    private val binding: OnboardingMoodReasonBinding by lazy {
        OnboardingMoodReasonBinding.inflate(layoutInflater)
    }
    /**
     * Set only when the intent carries "mood_selected", but the continue handler reads it, so the
     * screen must be started with that extra.
     */
    private lateinit var moodSelected: MoodItem

    private lateinit var moodReasonsAdapter: MoodReasonsAdapter
    private val availableReasons = ArrayList<MoodItem>()
    /**
     * Holds mood ids in tap order; this same list instance is also given to the adapter's
     * constructor.
     */
    private val selectedReasons = ArrayList<String>()

    private fun setupListeners() {
        onBackPressedDispatcher.addCallback {
            ActivityExtensions.navigateHome(this@OnboardingMoodReasonActivity)
            finish()
        }
        binding.btnContinue.setOnClickListener {
            // An empty selection is saved as the single reason "Other", so skipping still stores a
            // value for the mood.
            if (selectedReasons.isEmpty()) {
                Analytics.logEvent("Onboarding - Skip Mood Reason")
                selectedReasons.add("Other")
            } else {
                Analytics.logEventWithProperties("Onboarding - Saved Mood Reason", UserPreferences.getUserProperties())
            }
            UserPreferences.saveMoodReasons(moodSelected.id, selectedReasons)
            openSelectTheme()
        }
    }

    private fun setupRecycler() {
        // addAll appends, so running setupRecycler twice would list every reason twice.
        availableReasons.addAll(UserPreferences.getMoodReasons(this))
        binding.listMood.setHasFixedSize(true)
        val moodAdapter = MoodReasonsAdapter(this, this, selectedReasons)
        binding.listMood.adapter = moodAdapter
        moodAdapter.setReasons(availableReasons)
        moodReasonsAdapter = moodAdapter
    }

    private fun openSelectTheme() {
        startActivity(Intent(this, OnboardingSelectThemeActivity::class.java))
        disableTransitionAnimation()
        finish()
    }

    override fun invoke(mood: MoodItem) {
        selectReason(mood)
    }

    fun selectReason(mood: MoodItem) {
        // A second tap on a reason removes its id; the adapter then gets the whole list and
        // redraws every row.
        if (selectedReasons.contains(mood.id)) {
            selectedReasons.remove(mood.id)
        } else {
            selectedReasons.add(mood.id)
        }
        moodReasonsAdapter.setSelectedReasons(selectedReasons)
        moodReasonsAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        Analytics.logEvent("Onboarding - Mood Reason")
        if (intent.hasExtra("mood_selected")) {
            // The typed getParcelableExtra exists from API 33; older versions use the untyped call
            // with a safe cast. The !! throws if the extra is present but null or not a MoodItem.
            moodSelected = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("mood_selected", MoodItem::class.java)
            } else {
                intent.getParcelableExtra<Parcelable>("mood_selected") as? MoodItem
            }!!
        }
        setupSystemBars()
        resetIdleTimer()
        setupListeners()
        setupRecycler()
        ensureBinding()
        animateViews()
    }

    private fun ensureBinding() {
        binding
    }

    private fun animateViews() {
        binding.txtTitle.fadeIn(800L, 500L)
        binding.txtSubtitle.fadeIn(600L, 1400L)
        binding.listMood.fadeIn(600L, 2000L)
        binding.btnContinue.fadeIn(600L, 2600L)
    }

    /**
     * Any touch or key event restarts the inherited idle timer.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()
        resetIdleTimer()
    }

}
