/*
 * Onboarding screen where the user picks how many reminders to get per day and their time window,
 * by editing the first stored routine in place. onCreate wires the listeners, binds the routine,
 * applies flavor-specific images and then staggers fade-ins. Every counter change updates the
 * routine, saves it and redraws the rows through updateCounters. Continue checks the window, asks
 * for notification permission on Android 13 and later, and logs an analytics event. It then
 * schedules reminders if the routine is active, and either shows a one-time notifications dialog
 * or moves on to OnboardingRemindersAlertActivity.
 */
package com.velmerel.view.onboarding

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import app.screen.BaseActivity
import com.velmerel.model.Routine
import com.velmerel.utils.fadeIn
import com.velmerel.utils.fadeOut
import com.velmerel.utils.hide
import com.velmerel.utils.hideViews as hideAll
import com.velmerel.utils.showViews as showAll
import com.velmerel.vocabulary.BuildConfig
import com.velmerel.vocabulary.R
import databinding.OnboardingRemindersBinding
import extensions.areNotificationsDisabled
import utils.hasPermission
import extensions.toFormattedString
import extensions.toast
import managers.AnalyticsTracker
import managers.LottieAnimationHelper
import managers.MotivationProvider as MotivationsManager
import com.velmerel.managers.NotificationHelper as NotificationsManager
import com.velmerel.managers.RoutineRepository as RoutinesManager
import com.velmerel.managers.SettingsManager
import java.util.concurrent.TimeUnit

class OnBoardingOldRemindersActivity : BaseActivity() {

    /**
     * Set in bindRoutine, and read by every listener, by animateViews and by updateCounters, so
     * none of them may run before it.
     */
    private lateinit var routineGeneral: Routine

    private val binding by lazy { OnboardingRemindersBinding.inflate(layoutInflater) }
    /**
     * Registered in a property initializer because AndroidX requires result launchers to be
     * registered before the activity is started.
     */
    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            onPermissionResult(isGranted)
        }

    // region Private Methods
    private fun animateViews() {
        binding.apply {
            val initialDuration = 800L
            val initialDelay = 800L
            val animationDuration = 300L

            // Staggered reveal: the config block at 0.8 s, the count row at 1.5 s, start at 1.8 s,
            // end at 2.1 s and the button at 2.5 s.
            linearConfig.fadeIn(initialDuration, initialDelay)
            relativeHowMany.fadeIn(animationDuration, 1500L)
            // With 0 reminders the start row is never revealed, and with 1 the end row is not,
            // matching the rows that updateCounters fades out.
            if (routineGeneral.count != 0) relativeStart.fadeIn(animationDuration, 1800L)
            if (routineGeneral.count != 1) relativeEnd.fadeIn(animationDuration, 2100L)
            btnContinue.fadeIn(animationDuration, 2500L)
        }
    }

    private fun goToNextScreen() {
        startActivity(Intent(this, OnboardingRemindersAlertActivity::class.java))
        applyTransition()
        // Finished so that going back from the next screen does not return here.
        finish()
    }

    private fun setupImages() {
        binding.apply {
            // The three listed flavors stretch the background to fill the frame and center-crop
            // it; "iam" swaps to a full-screen image with a Lottie animation; any other flavor
            // keeps the layout as inflated.
            when (BuildConfig.FLAVOR) {
                "motivation", "vocabulary", "facts" -> {
                    imgBgReminder.layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    imgBgReminder.scaleType = ImageView.ScaleType.CENTER_CROP
                    // Only the motivation flavor with a Spanish language setting gets the Spanish
                    // background image.
                    if (BuildConfig.FLAVOR == "motivation" &&
                        SettingsManager.getLanguage().equals("es", ignoreCase = true)
                    ) {
                        imgBgReminder.setImageResource(R.drawable.img_reminder_es)
                    }
                }
                "iam" -> {
                    hideAll(imgBgReminder)
                    imgOnboardingFullScreen.setImageResource(R.drawable.img_reminder)
                    showAll(imgOnboardingFullScreen, relativeOnBoardingAnimation)
                    relativeHeader.hide()
                    // Overwrites the subtitle that bindRoutine set, which is why onCreate calls
                    // setupImages after bindRoutine.
                    text.text = getString(R.string.onboarding_reminder_info)
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    params.setMargins(0, 0, 0, 0)
                    text.layoutParams = params
                    LottieAnimationHelper.loadAnimation(lottieView, "animation_onboarding_reminders")
                }
            }
        }
    }

    private fun bindRoutine() {
        binding.apply {
            val motivationsCount = MotivationsManager.getCountText()
            // Falls back to the plain subtitle when the count text is null or empty; otherwise the
            // formatted string is parsed as HTML.
            text.text = if (motivationsCount.isNullOrEmpty()) {
                getString(R.string.onboarding_page_reminders_subtitle)
            } else {
                Html.fromHtml(getString(R.string.set_daily_motivation_reminders, motivationsCount))
            }
        }
        // first() throws NoSuchElementException if no routines are stored.
        routineGeneral = RoutinesManager.getRoutines().first()
        updateCounters(routineGeneral)
    }

    /**
     * Continues the same way whether or not the permission was granted.
     */
    private fun onPermissionResult(isGranted: Boolean) = continueWithReminders()

    /**
     * Runs a time edit, redraws the rows, then saves with the extra flag; the four ±30-minute
     * buttons use it.
     */
    private fun updateRoutine(action: () -> Unit) {
        action()
        updateCounters(routineGeneral)
        RoutinesManager.saveRoutine(routineGeneral, true)
    }

    private fun continueWithReminders() {
        trackReminderSaved()
        if (routineGeneral.isActive) {
            NotificationsManager.scheduleReminders(applicationContext)
            // The help dialog is offered at most once, because showNotificationsDialog records
            // that it was shown; otherwise navigation goes straight on.
            if (areNotificationsDisabled() && !NotificationsManager.wasNotificationsDialogShown()) showNotificationsDialog() else goToNextScreen()
        } else {
            goToNextScreen()
        }
    }

    private fun trackReminderSaved() {
        // An inactive routine reports Count 0, so an inactive routine with count 3 sends 0, while
        // Time still carries the start and end dates.
        val count = if (routineGeneral.isActive) routineGeneral.count else 0
        AnalyticsTracker.sendEvent(
            "Onboarding - Reminder Saved", mapOf(
                "Count" to count,
                "Time" to "${routineGeneral.startDate} - ${routineGeneral.endDate}"
            )
        )
    }
    // endregion

    // region UI
    private fun updateCounters(routine: Routine) {
        binding.apply {
            relativeHowMany.setTextCounter(getString(R.string.reminders_number, routine.count))
            relativeEnd.apply {
                // Zero reminders: hide the start row and give it the plain time title.
                if (routineGeneral.count == 0) {
                    relativeStart.fadeOut(250L, 0L, 0.0f)
                    relativeStart.setTitle(getString(R.string.time))
                }
                // One reminder: only a single time matters, so the end row fades out and the start
                // row is shown with the plain title.
                if (routineGeneral.count == 1) {
                    relativeEnd.fadeOut(250L, 0L, 0.0f)
                    relativeStart.fadeIn(250L, 0L)
                    relativeStart.setTitle(getString(R.string.time))
                }
                // Two or more: the end row is animated back to full alpha and the start row is
                // relabelled as the start time.
                if (routineGeneral.count >= 2) {
                    animate()
                        .setDuration(250)
                        .setStartDelay(0)
                        .alpha(1.0f)
                    relativeStart.setTitle(getString(R.string.reminder_editor_time_startsat))
                }
            }
            relativeStart.apply {
                setTextCounter(routineGeneral.start.toFormattedString("HH:mm"))
            }
            // end may be null, in which case the end row receives a null text.
            relativeEnd.setTextCounter(routineGeneral.end?.toFormattedString("HH:mm"))
        }
    }

    private fun setupListeners() {
        binding.apply {
            relativeHowMany.onIncrement {
                // Count changes are saved without the extra flag that updateRoutine passes.
                routineGeneral.count++
                RoutinesManager.saveRoutine(routineGeneral)
                updateCounters(routineGeneral)
            }
            relativeHowMany.onDecrement {
                routineGeneral.count--
                RoutinesManager.saveRoutine(routineGeneral)
                updateCounters(routineGeneral)
                // If a decrement leaves the routine inactive, its scheduled reminders are
                // cancelled right away.
                if (routineGeneral.isActive.not()) NotificationsManager.cancelReminders(this@OnBoardingOldRemindersActivity)
            }
            btnContinue.setOnClickListener { onContinueClicked(it) }
            // Each tap shifts the time by 30 minutes, so a 09:00 start becomes 09:30 on increment
            // or 08:30 on decrement.
            relativeStart.onIncrement { updateRoutine { routineGeneral.modifyStartDate(TimeUnit.MINUTES, 30) } }
            relativeStart.onDecrement { updateRoutine { routineGeneral.modifyStartDate(TimeUnit.MINUTES, -30) } }
            relativeEnd.onIncrement { updateRoutine { routineGeneral.modifyEndDate(TimeUnit.MINUTES, 30) } }
            relativeEnd.onDecrement { updateRoutine { routineGeneral.modifyEndDate(TimeUnit.MINUTES, -30) } }
        }
    }
    // endregion

    // region OnClick
    private fun onContinueClicked(view: View) {
        when {
            (routineGeneral.startDate == routineGeneral.endDate) -> {
                toast(getString(R.string.startValidMsg))
            }
            // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions
            // continue directly.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                if (hasPermission(Manifest.permission.POST_NOTIFICATIONS)) {
                    continueWithReminders()
                } else {
                    notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
            else -> {
                continueWithReminders()
            }
        }
    }

    private fun showNotificationsDialog() {
        // Marked as shown before the dialog opens, so the dialog is not offered again even if the
        // user leaves through settings.
        NotificationsManager.setNotificationsDialogShown(true)
        AlertDialog.Builder(this, R.style.DialogStyleSmall)
            .setMessage(getString(R.string.notifications_help_message))
            .setPositiveButton(R.string.notifications_help_settings, ::openAppSettings)
            .setNegativeButton(R.string.notifications_help_cancel, ::onNotificationsCancelled).show()
    }

    /**
     * Opens this app's details page in system settings through a package URI; this screen is not
     * finished and stays underneath.
     */
    private fun openAppSettings(dialog: DialogInterface, which: Int) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    private fun onNotificationsCancelled(dialog: DialogInterface, which: Int) = goToNextScreen()
    // endregion

    // region Override
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupWindow()
        hideSystemBars()
        AnalyticsTracker.trackEvent("Onboarding - Reminders")
        setupListeners()
        // Must come after setupListeners and before setupImages and animateViews, which rely on
        // the text and routine it sets.
        bindRoutine()
        setupImages()
        animateViews()
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        // Re-hides the system bars on every touch, so the screen stays full-screen.
        hideSystemBars()
    }
    // endregion
}
