package com.velmerel.view.moodtracker

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.addCallback
import com.velmerel.model.MoodItem
import com.velmerel.utils.hideAnimated
import com.velmerel.utils.showAnimated
import com.velmerel.vocabulary.R
import com.velmerel.managers.Analytics
import com.velmerel.managers.UserPreferences
import app.screen.BaseActivity
import app.screen.closeModal
import app.screen.closeScreen
import adapters.MoodReasonsAdapter
import helpers.IntentExtras
import helpers.backAnimation
import helpers.buttonAnimation
import decorations.ReasonSpacingDecoration
import databinding.ActivityMtReasonBinding

/**
 * The activity is its own reason-tap callback. It is passed as onReasonSelected, and invoke
 * forwards each tap to toggleReason.
 */
class MTReasonActivity : BaseActivity(), (MoodItem) -> Unit {
    private lateinit var binding: ActivityMtReasonBinding
    private val reasons = mutableListOf<MoodItem>()
    private lateinit var moodReasonsAdapter: MoodReasonsAdapter
    private val selectedReasonIds = arrayListOf<String>()
    private var fromHome: Boolean = false
    private lateinit var moodSelected: MoodItem
    private var origin: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMtReasonBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Callers must pass "mood_selected". Without it moodSelected stays uninitialized and
        // bindMoodHeader throws.
        if (intent.hasExtra("mood_selected")) {
            // API 33 added the typed getParcelableExtra. Older versions use the untyped call plus
            // a cast, and a non-MoodItem value fails at the !!.
            moodSelected = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("mood_selected", MoodItem::class.java)!!
            } else {
                (intent.getParcelableExtra<Parcelable>("mood_selected") as? MoodItem)!!
            }
        }
        // Only the presence of "fromHome" matters, not its value. It switches closing to
        // closeModal and swaps in the close icon.
        if (intent.hasExtra("fromHome")) {
            fromHome = true
        }

        if (intent.hasExtra(IntentExtras.EXTRA_ORIGIN)) {
            origin = intent.getStringExtra(IntentExtras.EXTRA_ORIGIN)
        }

        Analytics.logEvent("Mood Reason Screen - Viewed")
        setupListeners()
        bindMoodHeader()
        setupReasonList()
    }

    private fun setupListeners() {
        // This overrides default back handling, so handleBackNavigation must finish the screen
        // itself.
        onBackPressedDispatcher.addCallback {
            backAnimation()
            handleBackNavigation()
        }

        binding.closeButton.setOnClickListener {
            buttonAnimation()
            handleBackNavigation()
        }
        binding.btnContinue.setOnClickListener {
            submitMoodReasons()
        }
    }

    private fun handleBackNavigation() {
        if (fromHome) {
            closeModal()
        } else {
            closeScreen()
        }
    }

    private fun bindMoodHeader() {
        binding.moodIcon.setImageResource(moodSelected.icon)
        binding.title.text =
            getString(R.string.mood_tracker_select_reasons_title, moodSelected.name)
        if (fromHome)
            binding.closeButton.setImageResource(R.drawable.ic_close)
    }

    private fun setupReasonList() {
        reasons.addAll(UserPreferences.loadReasons(this))

        with(binding.reasonsList) {
            setHasFixedSize(true)
            addItemDecoration(
                ReasonSpacingDecoration(
                    this@MTReasonActivity.resources.getDimensionPixelOffset(R.dimen.size_02),
                    this@MTReasonActivity.resources.getDimensionPixelOffset(R.dimen.size_04)
                )
            )
            val reasonsAdapter = MoodReasonsAdapter(
                onReasonSelected = this@MTReasonActivity,
                context = this@MTReasonActivity,
                selectedReasonIds = selectedReasonIds
            )
            adapter = reasonsAdapter
            reasonsAdapter.submitReasons(reasons)
            moodReasonsAdapter = reasonsAdapter
        }
    }

    fun toggleReason(mood: MoodItem) {
        if (selectedReasonIds.contains(mood.id)) {
            selectedReasonIds.remove(mood.id)
        } else {
            selectedReasonIds.add(mood.id)
        }
        // Continue is shown only while at least one reason is selected.
        if (selectedReasonIds.isEmpty())
            hideAnimated(binding.btnContinue, 250, 0, 0f)
        else
            showAnimated(binding.btnContinue, 250, 0)

        moodReasonsAdapter.setSelectedReasons(selectedReasonIds)
        // The whole list is redrawn because any chip's selected state may have changed.
        moodReasonsAdapter.notifyDataSetChanged()
    }

    private fun submitMoodReasons() {
        Analytics.logEventWithProperties(
            "Mood Reason Screen - Next Button Tapped",
            UserPreferences.getAnalyticsProperties()
        )
        UserPreferences.saveMood(
            moodId = moodSelected.id,
            reasonIds = selectedReasonIds
        )
        // The first register date is written once and kept on later entries.
        if (UserPreferences.getFirstRegisterDate() == null)
            UserPreferences.saveFirstRegisterDate()

        Analytics.logEventWithProperties(
            "Register Mood Completed",
            mapOf(
                "Mood" to moodSelected.id,
                "Origin" to origin,
                "Total" to UserPreferences.getMoodEntries().size
            ) + UserPreferences.getAnalyticsProperties()
        )
        Analytics.logEventWithProperty("Mood Registered Popup - Viewed", "Origin" to origin)
        // Only this path sets RESULT_OK. Closing or going back leaves the default RESULT_CANCELED.
        setResult(RESULT_OK, Intent())
        handleBackNavigation()
    }

    override fun invoke(mood: MoodItem) {
        toggleReason(mood)
    }
}
