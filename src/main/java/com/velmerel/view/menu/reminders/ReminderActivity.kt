/*
 * Edits a single reminder routine: how many reminders, start and end time, weekdays, sound and
 * categories, and lets premium users delete it. onCreate fills the `routine` field, which every
 * handler below reads and changes. Most changes save it through RoutineRepository and redraw the
 * screen with refreshUi. Sound and category choices come back from other screens through two
 * result launchers. The back button and the save button close the screen only when start and end
 * differ, and pausing reschedules notifications while the routine is active.
 */
package com.velmerel.view.menu.reminders

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import com.velmerel.model.Category
import com.velmerel.model.Routine
import com.velmerel.model.Weekdays
import com.velmerel.utils.fadeInWithAlpha as fade
import com.velmerel.utils.hide
import com.velmerel.utils.show
import com.velmerel.view.categories.CategoriesSelectorMixActivity
import com.velmerel.view.premium.PremiumActivity
import com.velmerel.vocabulary.R
import java.util.concurrent.TimeUnit
import com.velmerel.managers.CategoryManager as CategoryRepository
import managers.DateFormatProvider
import com.velmerel.managers.NotificationHelper
import com.velmerel.managers.RoutineRepository
import com.velmerel.managers.SubscriptionPrefs
import com.velmerel.managers.Analytics
import app.screen.BaseActivity
import utils.DateUtils as DateFormatUtils
import helpers.IntentExtras
import helpers.PermissionUtils
import helpers.showToast
import utils.Converters
import utils.toArrayList
import helpers.trackEvent
import helpers.trackScreen
import databinding.ActivityReminderBinding

class ReminderActivity : BaseActivity() {

    companion object

    /**
     * Lazy, so the layout is inflated on its first use in setContentView and is reused by every
     * later view access.
     */
    private val binding by lazy { ActivityReminderBinding.inflate(layoutInflater) }
    /**
     * Set in onCreate before setupViews, and so before any listener or launcher callback can read
     * it.
     */
    private lateinit var routine: Routine

    /**
     * Registered as a field initializer, before the activity starts, as result launchers need.
     */
    private val categoriesLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK && result.data!!.hasExtra(IntentExtras.SELECTED_CATEGORIES)) {
            // The old categories are cleared before the new list is parsed, so an empty or
            // unparsable result leaves the routine with none, and that is saved.
            routine.clearCategoriesRoutine()
            val items = Converters.toList(result.data?.getStringExtra(IntentExtras.SELECTED_CATEGORIES))
            if (!items.isNullOrEmpty()) {
                // Keep one category per id
                routine.categories = items
                    .groupBy { it.id }
                    .values
                    .map { it.first() }
                    .toArrayList()
            }
            RoutineRepository.save(routine, true)
        }
        // Runs on cancel too, so the row always matches the routine.
        updateCategoriesDetail()
    }

    private val soundsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.getStringExtra("selected")?.let {
            // copy builds a new Routine, so the field is reassigned before saving.
            routine = routine.copy(sound = it)
            RoutineRepository.save(routine)
        }
        // Also runs when no sound was returned.
        updateSoundDetail()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        Analytics.logEvent("Edit Reminder View")
        // Without a routine extra (the routines list's streak row opens the editor so) the editor
        // adds a new routine, as the list's add does. API 33 and later use the typed lookup, older
        // versions cast.
        routine = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(IntentExtras.EXTRA_ROUTINE, Routine::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra(IntentExtras.EXTRA_ROUTINE) as? Routine
        } ?: RoutineRepository.newRoutine()
        setupViews()
    }

    override fun onPause() {
        // Notifications are rescheduled before the activity pauses, and only for an active
        // routine.
        if (routine.isActive) {
            NotificationHelper.scheduleAll(applicationContext)
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes both rows when returning from the picker screens.
        updateCategoriesDetail()
        updateSoundDetail()
    }

    private fun setupViews() {
        // A featured routine hides its category, count, end time and weekday rows, leaving start
        // time and sound editable.
        if (routine.isFeatured) {
            binding.categories.visibility = View.GONE
            binding.reminderNumber.visibility = View.GONE
            binding.reminderEnd.visibility = View.GONE
            binding.weekDays.visibility = View.GONE
        }
        setupListeners()
        setupCalendar()
        refreshUi()
    }

    private fun setupCalendar() {
        val locale = DateFormatProvider.localeFor(SubscriptionPrefs.language())
        binding.weekDays.calendarLocale = locale
    }

    private fun setupListeners() {
        // This callback replaces the default back action, so the screen closes only through
        // finishScreen.
        onBackPressedDispatcher.addCallback {
            trackScreen()
            // Equal start and end dates keep the user here with a toast, the same check the save
            // button makes.
            if (routine.startDate != routine.endDate) {
                finishScreen()
            } else {
                showToast(getString(R.string.startValidMsg))
            }
        }

        binding.save.setOnClickListener {
            trackEvent()
            if (routine.startDate != routine.endDate) {
                finishScreen()
            } else {
                showToast(getString(R.string.startValidMsg))
            }
        }

        // Increment has no upper bound.
        binding.reminderNumber.setOnIncrement {
            routine.count = routine.count + 1; refreshUi()
            RoutineRepository.save(routine, true)
        }
        binding.reminderNumber.setOnDecrement {
            // Count never goes below 1 through this button, but the UI refreshes and the routine
            // is saved even when nothing changed.
            if (routine.count > 1) routine.count = routine.count - 1; refreshUi()
            RoutineRepository.save(routine)
        }

        // Each tap moves the time by 30 minutes, for example 08:00 to 08:30.
        binding.reminderStart.setOnIncrement { applyRoutineChange { routine.modifyStartDate(TimeUnit.MINUTES, 30) } }
        binding.reminderStart.setOnDecrement { applyRoutineChange { routine.modifyStartDate(TimeUnit.MINUTES, -30) } }

        binding.reminderEnd.setOnIncrement { applyRoutineChange { routine.modifyEndDate(TimeUnit.MINUTES, 30) } }
        binding.reminderEnd.setOnDecrement { applyRoutineChange { routine.modifyEndDate(TimeUnit.MINUTES, -30) } }

        binding.categories.setOnClickListener {
            // Non-premium users are sent to the premium screen instead.
            if (!SubscriptionPrefs.isPremium()) { openPremium(); return@setOnClickListener }
            Analytics.logEvent("Reminders Mix View")
            val intent = Intent(this, CategoriesSelectorMixActivity::class.java).apply {
                val selected = routine.categories.toArrayList()
                // With no categories on the routine, the currently selected category is sent in as
                // the starting choice.
                if (selected.isEmpty()) CategoryRepository.selected()?.let { selected.add(it) }
                putExtra(IntentExtras.EXTRA_CATEGORIES, selected)
                putExtra(IntentExtras.EXTRA_ROUTINE, routine)
            }
            categoriesLauncher.launch(intent)
            afterStartActivity()
        }

        binding.sound.setOnClickListener {
            val intent = Intent(this, SoundsRemindersActivity::class.java).apply {
                // The same "selected" key is read back in soundsLauncher.
                putExtra("selected", routine.sound)
            }
            PermissionUtils.launch(soundsLauncher, this, intent)
        }

        // The view passes an index into Weekdays.all, not a weekday ordinal.
        binding.weekDays.onDaySelected = { toggleDay(it) }

        binding.txtDelete.setOnClickListener {
            AlertDialog.Builder(this, R.style.AlertDialogCustom)
                .setTitle(getString(R.string.delete_routine))
                .setMessage(getString(R.string.delete_routine_confirm))
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    RoutineRepository.delete(routine); finishScreen()
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }
    }

    private fun updateCategoriesDetail() {
        val count = routine.categories.size
        // Zero categories show the general label, one shows its name or an empty string, and two
        // or more show the mix label.
        binding.categories.detail = (
            if (count == 0) getString(R.string.profile_settings_cell_general)
            else if (count == 1) routine.categories.first()?.name ?: ""
            else getString(R.string.type_mix)
        )
    }

    private fun updateSoundDetail() {
        val names = resources.getStringArray(R.array.sounds_names).toList()
        val ids = resources.getStringArray(R.array.sounds_ids).toList()
        // The two arrays are paired by position: the id's index in sounds_ids picks the name at
        // that index, so routine.sound must be one of those ids.
        binding.sound.detail = names[ids.indexOf(routine.sound)]
    }

    private fun refreshUi() {
        // Deleting is offered only to premium users.
        if (SubscriptionPrefs.isPremium()) binding.txtDelete.show() else binding.txtDelete.hide()
        binding.reminderNumber.setTextCounter(getString(R.string.reminders_number, routine.count))

        if (routine.count == 0) binding.reminderStart.setTitle(getString(R.string.time))
        // With one reminder the end row fades to alpha 0 and hides, since only a start time
        // applies; from two upward it is shown and faded back to 1.
        if (routine.count == 1) {
            binding.reminderStart.setTitle(getString(R.string.time))
            binding.reminderEnd.fade(250L, 0L, 0f)
            binding.reminderEnd.hide()
        }
        if (routine.count >= 2) {
            binding.reminderEnd.show()
            binding.reminderEnd.fade(250L, 0L, 1f)
            binding.reminderEnd.setTitle(getString(R.string.endRemonderAt))
        }

        // Times show as HH:mm, for example 07:30, or as null when start or end is unset.
        binding.reminderStart.setTextCounter(routine.start?.let { DateFormatUtils.format(it, "HH:mm") })
        binding.reminderEnd.setTextCounter(routine.end?.let { DateFormatUtils.format(it, "HH:mm") })

        updateWeekDays()
        updateSoundDetail()
        updateCategoriesDetail()
    }

    private fun updateWeekDays() {
        // Flags are listed in Weekdays.all order, each read from routine.days at that weekday's
        // ordinal.
        binding.weekDays.values = Weekdays.all.map { routine.days[it.ordinal] }
    }

    private fun toggleDay(index: Int) {
        val weekDay = Weekdays.all[index]
        val days = routine.days
        // Flips the flag for the tapped day; index 0, for example, flips the flag at the ordinal
        // of Weekdays.all[0].
        days[weekDay.ordinal] = !days[weekDay.ordinal]
        routine.days = days
        RoutineRepository.save(routine)
        refreshUi()
    }

    /**
     * Runs the change, redraws, then saves; the start and end buttons all go through here.
     */
    private fun applyRoutineChange(action: () -> Unit) {
        action()
        refreshUi()
        RoutineRepository.save(routine, true)
    }

    private fun openPremium() {
        val intent = Intent(this, PremiumActivity::class.java)
        // Tags the premium screen with where it was opened from.
        intent.putExtra(IntentExtras.EXTRA_SOURCE, "Reminders")
        startActivity(intent)
        overridePendingTransition(R.anim.slide_enter_bottom_to_top, R.anim.empty_animation)
    }
}
