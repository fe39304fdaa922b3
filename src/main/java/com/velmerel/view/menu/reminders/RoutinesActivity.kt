/*
 * Shows the user's reminder routines in a list and sends taps either to the routine editor or to
 * the premium screen, depending on the subscription state and on whether a routine is marked
 * premium. Three result launchers are registered as fields: one asks for notification permission,
 * one opens the editor, and one opens the premium screen. The editor launcher refreshes the list
 * when the editor returns, and the premium launcher updates the adapter's premium flag.
 * renderRoutines is the shared refresh step: it re-reads RoutineRepository, updates the
 * notifications-disabled banner and sets the action button label.
 */
package com.velmerel.view.menu.reminders

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import com.velmerel.model.Routine
import com.velmerel.utils.hide
import com.velmerel.utils.show
import com.velmerel.view.premium.PremiumActivity
import com.velmerel.vocabulary.R
import ih.RoutinesAdapter
import com.velmerel.managers.Analytics
import com.velmerel.managers.NotificationHelper
import com.velmerel.managers.RoutineRepository
import com.velmerel.managers.SubscriptionPrefs
import app.screen.BaseActivity
import vf.ActivityExtensions
import helpers.IntentExtras
import helpers.PermissionUtils
import helpers.fastLazy as lazyInit
import xf.SpacingItemDecoration
import ze.RoutinesBinding

class RoutinesActivity : BaseActivity() {

    private val binding by lazyInit { RoutinesBinding.inflate(layoutInflater) }
    /**
     * Null until setupRecycler runs; every use goes through ?., so a list submitted before then is
     * silently dropped.
     */
    private var adapter: RoutinesAdapter? = null

    /**
     * Result launchers must be registered before the activity is started, hence field
     * initialisers; a grant schedules reminders at once, and a denial does nothing.
     */
    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                NotificationHelper.scheduleReminders(this)
            }
        }

    /**
     * The callback ignores the result code and data, so any return from the editor re-renders the
     * list, logs the event and shows the scheduled toast.
     */
    private val reminderLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            renderRoutines()
            Analytics.logEvent("Show reminders scheduled HUD")
            Toast.makeText(
                applicationContext,
                getString(R.string.reminder_manager_reminder_scheduled_title),
                Toast.LENGTH_SHORT
            ).show()
        }

    private val premiumLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Only the adapter's flag is refreshed here; the action button label changes on the
            // next renderRoutines call.
            adapter?.isPremium = SubscriptionPrefs.isPremium()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        Analytics.logEvent("Edit Reminder View")
        Analytics.logEvent("Reminders Screen - Viewed")

        // setupRecycler must come before renderRoutines, because the adapter is null until then
        // and the first submitList would be skipped.
        setupRecycler()
        setupListeners()
        renderRoutines()

        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older devices
        // never see the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !PermissionUtils.hasPermission(this, android.Manifest.permission.POST_NOTIFICATIONS)) {
            notificationPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    private fun updateNotWorkingVisibility() {
        // The banner shows whenever NotificationHelper reports notifications disabled; tapping it
        // opens RemindersInformationActivity.
        if (!NotificationHelper.areNotificationsEnabled(this)) binding.linearNotWorking.show() else binding.linearNotWorking.hide()
    }

    private fun renderRoutines() {
        updateNotWorkingVisibility()
        // Reads the repository on each call, so edits saved by the editor appear on the next
        // render.
        val list = RoutineRepository.getRoutines().map { it.toAdapterItem() }
        adapter?.submitList(list)
        // The label tells which branch onUnlockClicked will take: add for premium users, unlock
        // for free users.
        binding.buttonAction.text = if (SubscriptionPrefs.isPremium()) {
            getString(R.string.reminders_add)
        } else {
            getString(R.string.reminders_unlock)
        }
    }

    private fun setupRecycler() {
        // The premium flag passed here is a snapshot taken at creation; each event branch
        // re-checks SubscriptionPrefs at tap time instead of relying on it.
        adapter = RoutinesAdapter(SubscriptionPrefs.isPremium()) { event ->
            when (event) {
                is RoutinesAdapter.Event.RoutineClicked -> {
                    // Free users can still open routines not marked premium; for example, a free
                    // user tapping a routine whose isPremium is false goes straight to the editor.
                    if (!SubscriptionPrefs.isPremium() && event.routine.isPremium) {
                        launchPremium()
                    } else {
                        openReminderEditor(event.routine)
                    }
                }
                is RoutinesAdapter.Event.RoutineUpdated -> {
                    // Persist first, redraw from the repository second, then reschedule, so
                    // notifications follow the stored state.
                    RoutineRepository.updateRoutine(event.first, event.second)
                    renderRoutines()
                    NotificationHelper.scheduleReminders(this)
                }
                is RoutinesAdapter.Event.AddClicked -> {
                    if (!SubscriptionPrefs.isPremium()) {
                        launchPremium()
                    } else {
                        openReminderEditor()
                    }
                }
            }
        }
        binding.listRoutines.adapter = adapter
        binding.listRoutines.addItemDecoration(
            SpacingItemDecoration(
                horizontalSpacing = resources.getDimensionPixelOffset(R.dimen.size_04)
            )
        )
    }

    private fun setupListeners() {
        binding.buttonBack.setOnClickListener { onBackClicked() }
        binding.buttonAdd.setOnClickListener { onAddClicked() }
        binding.buttonAction.setOnClickListener { onUnlockClicked() }
        binding.linearNotWorking.setOnClickListener { onInfoClicked() }

        // System back and the toolbar button log through different ActivityExtensions calls, but
        // both close via finishScreen.
        onBackPressedDispatcher.addCallback {
            ActivityExtensions.notifyBackPressed(this@RoutinesActivity)
            finishScreen()
        }
    }

    private fun onBackClicked() {
        ActivityExtensions.notifyBackClicked(this)
        finishScreen()
    }

    private fun onAddClicked() {
        if (!SubscriptionPrefs.isPremium()) {
            launchPremium()
        } else {
            openReminderEditor()
        }
    }

    /**
     * Same branching as onAddClicked, so either button leads free users to the premium screen.
     */
    private fun onUnlockClicked() {
        if (!SubscriptionPrefs.isPremium()) {
            launchPremium()
        } else {
            openReminderEditor()
        }
    }

    private fun onInfoClicked() {
        val intent = Intent(this, RemindersInformationActivity::class.java)
        startActivity(intent)
        afterStartActivity()
    }

    private fun openReminderEditor(routine: Routine? = null) {
        val intent = Intent(this, ReminderActivity::class.java).apply {
            // With no routine given, a fresh one from RoutineRepository.newRoutine is sent, so the
            // editor always receives a routine under IntentExtras.ROUTINE.
            putExtra(IntentExtras.ROUTINE, routine ?: RoutineRepository.newRoutine())
        }
        PermissionUtils.launchIntent(reminderLauncher, this, intent)
    }

    private fun launchPremium() {
        val intent = Intent(this, PremiumActivity::class.java)
        // Tags the premium screen with where it was opened from.
        intent.putExtra(IntentExtras.SOURCE, "Reminders")
        premiumLauncher.launch(intent)
    }

    private fun Routine.toAdapterItem(): RoutinesAdapter.Item = RoutinesAdapter.Item.RoutineItem(this)
}
