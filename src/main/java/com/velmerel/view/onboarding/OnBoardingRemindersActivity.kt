/*
 * Runs the onboarding step where the user picks how many daily reminders to get, their time window
 * and the reminder sound, then moves on to the home screen. The first stored routine is loaded
 * into routineGeneral during onCreate, and each control writes its change to that object and to
 * RoutineRepository at once. The seek bar sets the count, and the count decides which time rows
 * are dimmed and which can be tapped. Tapping a time row opens a TimePickerFragment, whose result
 * comes back under the request key "start" or "end". Continue checks the window, asks for
 * POST_NOTIFICATIONS on Android 13 and later, schedules reminders if the routine is active, and
 * then navigates on.
 */
package com.velmerel.view.onboarding

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentResultListener
import com.velmerel.model.Routine
import com.velmerel.time.TimePickerFragment
import com.velmerel.utils.fadeIn
import com.velmerel.utils.fadeInWithAlpha
import com.velmerel.utils.fadeOut
import com.velmerel.vocabulary.R
import java.util.Calendar
import com.velmerel.managers.Analytics
import managers.MotivationProvider
import com.velmerel.managers.NotificationHelper
import com.velmerel.managers.RoutineRepository
import app.screen.BaseActivity
import navigation.HomeNavigator
import jh.SoundOption
import vf.AppUtils
import utils.DateUtils as DateFormatUtils
import helpers.PermissionUtils
import vf.handleBackNavigation
import helpers.showToast
import ze.ReminderActivityBinding

class OnBoardingRemindersActivity : BaseActivity() {

    companion object

    /**
     * Inflated lazily on first access, which is setContentView in onCreate, so every later access
     * sees the same views.
     */
    private val binding: ReminderActivityBinding by lazy {
        ReminderActivityBinding.inflate(layoutInflater)
    }

    /**
     * Assigned in bindInitialState and replaced by a copy whenever the sound changes, so handlers
     * can only run after onCreate has set it.
     */
    private lateinit var routineGeneral: Routine
    /**
     * The sound preview now playing, if any. applySound frees the old player before creating a new
     * one, and onDestroy frees the last one.
     */
    private var player: MediaPlayer? = null
    private lateinit var sounds: List<SoundOption>
    /**
     * Position in sounds. It keeps 1 when the routine's sound id is not in the id array.
     */
    private var soundIndex = 1

    /**
     * Registered as a field so it exists before the activity starts, as the Activity Result API
     * requires. Both outcomes leave the screen, but only a grant saves reminders first.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { permissionGranted ->
        if (permissionGranted) {
            onPermissionGranted()
        } else {
            onPermissionDenied()
        }
    }

    /**
     * One listener serves both the "start" and "end" keys, and the request key tells onTimePicked
     * which end of the window to change.
     */
    private val resultListener = FragmentResultListener { requestKey, result ->
        onTimePicked(requestKey, result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupWindow()
        hideSystemUi()
        Analytics.logEvent("Onboarding - Reminders")
        setupListeners()
        // Must run before animateIn, which reads routineGeneral.count to choose the final alpha of
        // the time rows.
        bindInitialState()
        setupBackgroundImage()
        animateIn()
    }

    override fun onDestroy() {
        player?.release()
        player = null
        super.onDestroy()
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        // Applies hideSystemUi again after every user interaction, not only once in onCreate.
        hideSystemUi()
    }

    private fun onPermissionDenied() {
        // A refused permission skips both saving and scheduling.
        navigateToHome()
    }

    private fun onPermissionGranted() {
        saveReminders()
    }

    private fun navigateToHome() {
        startActivity(HomeNavigator.createIntent(this))
        applyTransition()
        finish()
    }

    private fun setupBackgroundImage() {
        binding.imgBackground.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        binding.imgBackground.scaleType = ImageView.ScaleType.CENTER_CROP
    }

    private fun bindInitialState() {
        // A null or empty name falls back to a plain string. Otherwise the name is formatted into
        // an HTML string and parsed with Html.fromHtml.
        val motivation = MotivationProvider.getUserName()
        binding.txtTitle.text = if (motivation.isNullOrEmpty()) {
            getString(R.string.onboarding_reminder_info)
        } else {
            Html.fromHtml(
                getString(
                    R.string.set_daily_motivation_reminders,
                    motivation
                )
            )
        }

        // first() throws NoSuchElementException if the repository returns no routines.
        routineGeneral = RoutineRepository.getRoutines().first()
        loadSounds()
        updateCountViews(routineGeneral)
    }

    private fun loadSounds() {
        val soundIds = resources.getStringArray(R.array.sounds_ids)
        val soundNames = resources.getStringArray(R.array.sounds_names)

        // Pairs each id with the name at the same index, so the two arrays must share their order
        // and sounds_names must be at least as long. The flag marks the routine's current sound.
        sounds = soundIds.mapIndexed { index, soundId ->
            SoundOption(
                soundId,
                soundNames[index],
                soundId == routineGeneral.sound
            )
        }
        // Example: with ids [a, b, c] and routine sound c, the index is 2. A sound that is not in
        // the list keeps the current soundIndex, which is 1 on first load.
        soundIndex = soundIds.indexOf(routineGeneral.sound).takeIf { it >= 0 } ?: soundIndex
        binding.txtSound.text = sounds[soundIndex].name
    }

    /**
     * The routine's update methods set the time, and the label then shows the stored value
     * formatted as HH:mm rather than the raw hour and minute.
     */
    private fun updateTime(hour: Int, minutes: Int, isStart: Boolean) {
        if (isStart) {
            routineGeneral.updateStartDate(hour, minutes)
            binding.txtTimeStart.text = routineGeneral.start?.let { date ->
                DateFormatUtils.format(
                    date,
                    "HH:mm"
                )
            }
        } else {
            routineGeneral.updateEndDate(hour, minutes)
            binding.txtTimeEnd.text = routineGeneral.end?.let { date ->
                DateFormatUtils.format(
                    date,
                    "HH:mm"
                )
            }
        }
        // Stored at once, as the seek bar and the sound are, so the reminders scheduled on
        // Continue use the picked time.
        RoutineRepository.updateRoutine(routineGeneral)
    }

    private fun onTimePicked(requestKey: String, result: Bundle) {
        val hour = result.getInt("hour")
        val minutes = result.getInt("minutes")
        // Any request key other than "start" is handled as the end time, and a missing int reads
        // as 0, as Bundle.getInt returns.
        val isStart = requestKey == "start"
        updateTime(hour, minutes, isStart)
    }

    private fun navigateToNextScreen() {
        startActivity(HomeNavigator.createIntent(this))
        applyTransition()
        finish()
    }

    /**
     * Schedules only when the routine is active. The help dialog appears only where
     * AppUtils.requiresNotificationHelp is true and the shown flag is still unset.
     */
    private fun saveReminders() {
        trackReminderSaved()
        if (routineGeneral.isActive) {
            NotificationHelper.scheduleReminders(applicationContext)
            if (AppUtils.requiresNotificationHelp() &&
                !NotificationHelper.isNotificationHelpShown()
            ) {
                showNotificationDialog()
            } else {
                navigateToNextScreen()
            }
        } else {
            navigateToNextScreen()
        }
    }

    private fun trackReminderSaved() {
        // An inactive routine is reported as 0 reminders whatever count is stored. Time joins the
        // two stored date strings with " - ".
        val count = if (routineGeneral.isActive) routineGeneral.count else 0
        val time = routineGeneral.startDate + " - " + routineGeneral.endDate
        Analytics.logEventWithProperties(
            "Onboarding - Reminder Saved",
            mapOf(
                Pair("Count", count),
                Pair("Time", time)
            )
        )
    }

    /**
     * The count falls into three bands. At 0 the start row fades and both times show dashes. At 1
     * the end row fades and only the start time shows. At 2 or more both rows return to full alpha
     * and show the whole window.
     */
    private fun updateCountViews(routine: Routine) {
        // The text uses the count of the routine passed in, while the bands below read
        // routineGeneral, and every call here passes routineGeneral.
        binding.txtCount.text = getString(
            R.string.reminders_number,
            routine.count
        )
        if (routineGeneral.count == 0) {
            binding.relativeTimeStart.fadeOut(250L, 0L, 0.4f)
            binding.txtTimeLabel.text = getString(R.string.time)
            binding.txtTimeStart.text = "-"
            binding.txtTimeEnd.text = "-"
        }

        if (routineGeneral.count == 1) {
            binding.relativeTimeEnd.fadeOut(250L, 0L, 0.4f)
            binding.relativeTimeStart.fadeIn(250L, 0L)
            binding.txtTimeLabel.text = getString(R.string.time)
            binding.txtTimeStart.text = routineGeneral.start?.let { date ->
                DateFormatUtils.format(
                    date,
                    "HH:mm"
                )
            }
            binding.txtTimeEnd.text = "-"
        }

        if (routineGeneral.count >= 2) {
            // Restores the start row's alpha after it was dimmed in the count-0 band.
            binding.relativeTimeStart.animate().setDuration(250).setStartDelay(0).alpha(1f)
            binding.relativeTimeEnd.animate()
                .setDuration(250)
                .setStartDelay(0)
                .alpha(1f)
            binding.txtTimeLabel.text = getString(R.string.reminder_editor_time_startsat)
            binding.txtTimeStart.text = routineGeneral.start?.let { date ->
                DateFormatUtils.format(
                    date,
                    "HH:mm"
                )
            }
            binding.txtTimeEnd.text = routineGeneral.end?.let { date ->
                DateFormatUtils.format(
                    date,
                    "HH:mm"
                )
            }
        }
    }

    private fun setupListeners() {
        // Replaces the default back behaviour: handleBackNavigation runs, then the activity
        // finishes.
        onBackPressedDispatcher.addCallback {
            this@OnBoardingRemindersActivity.handleBackNavigation()
            finish()
        }

        binding.relativeTimeStart.setOnClickListener { view ->
            onStartTimeClicked(view)
        }
        binding.relativeTimeEnd.setOnClickListener { view ->
            onEndTimeClicked(view)
        }
        binding.seekBar.setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                // fromUser is ignored, so programmatic changes act the same as drags. The progress
                // becomes the reminder count directly, and reminders already scheduled are
                // cancelled when the routine is no longer active.
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    routineGeneral.count = progress
                    RoutineRepository.updateRoutine(routineGeneral)
                    updateCountViews(routineGeneral)
                    if (!routineGeneral.isActive) {
                        NotificationHelper.cancelReminders(this@OnBoardingRemindersActivity)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

                override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
            })
        binding.btnContinue.setOnClickListener { view ->
            onContinueClicked(view)
        }

        binding.btnNextSound.setOnClickListener { view ->
            onNextSound(view)
        }
        binding.btnPreviousSound.setOnClickListener { view ->
            onPreviousSound(view)
        }

        // Bound to this activity's lifecycle, so results arrive only while it is at least started,
        // and the listener is removed on destroy.
        supportFragmentManager.setFragmentResultListener(
            "start",
            this,
            resultListener
        )

        supportFragmentManager.setFragmentResultListener(
            "end",
            this,
            resultListener
        )
    }

    private fun onStartTimeClicked(view: View) {
        // The start time can be edited from one reminder and the end time from two, matching the
        // bands in updateCountViews.
        if (routineGeneral.count >= 1) {
            val calendarStart = Calendar.getInstance()
            // setTime needs a non-null Date, so this relies on start being set whenever count is
            // at least 1.
            calendarStart.time = routineGeneral.start
            showTimePicker(true, calendarStart[Calendar.HOUR_OF_DAY], calendarStart[Calendar.MINUTE])
        }
    }

    private fun onEndTimeClicked(view: View) {
        // With a single reminder the end row shows "-", so there is no end time to pick.
        if (routineGeneral.count >= 2) {
            val calendarEnd = Calendar.getInstance()
            calendarEnd.time = routineGeneral.end
            showTimePicker(false, calendarEnd[Calendar.HOUR_OF_DAY], calendarEnd[Calendar.MINUTE])
        }
    }

    private fun onContinueClicked(view: View) {
        // Equal start and end strings show a toast and save nothing.
        if (routineGeneral.startDate == routineGeneral.endDate) {
            showToast(getString(R.string.startValidMsg))
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (PermissionUtils.hasPermission(this, Manifest.permission.POST_NOTIFICATIONS)) {
                saveReminders()
            } else {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        } else {
            saveReminders()
        }
    }

    private fun onNextSound(view: View) {
        soundIndex++
        if (soundIndex >= sounds.size) {
            // Wraps to index 0 after the last sound. onPreviousSound wraps the other way, to the
            // first index holding an option equal to the last one.
            soundIndex = sounds.indexOf(sounds.first())
        }
        applySound()
    }

    private fun onPreviousSound(view: View) {
        soundIndex--
        if (soundIndex < 0) {
            soundIndex = sounds.indexOf(sounds.last())
        }
        applySound()
    }

    private fun showNotificationDialog() {
        // The flag is set before the dialog shows, so closing it without a button still counts as
        // shown. The settings button opens this app's details page but does not navigate, so this
        // screen stays underneath.
        NotificationHelper.setNotificationHelpShown(true)
        val builder = AlertDialog.Builder(this, R.style.DialogStyleSmall)
        builder.setMessage(getString(R.string.notifications_help_message))
            .setPositiveButton(R.string.notifications_help_settings) { _, _ ->
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                // Required when the target activity should start in its own task; the settings
                // page is addressed by this package's name.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                val uri = Uri.fromParts("package", packageName, null)
                intent.data = uri
                startActivity(intent)
            }
            .setNegativeButton(R.string.notifications_help_cancel) { _, _ ->
                navigateToNextScreen()
            }
            .show()
    }

    private fun showTimePicker(
        isStart: Boolean,
        hourOfDay: Int,
        minute: Int
    ) {
        // The request key chosen here is the key the fragment result returns under, and
        // onTimePicked reads it.
        val fragment = TimePickerFragment.newInstance(
            if (isStart) "start" else "end",
            hourOfDay,
            minute
        )
        fragment.show(supportFragmentManager, "timePicker")
    }

    /**
     * Staggers views by start delay: the title at 800 ms, the divider and time rows at 1500, the
     * count at 1800, the sound at 2100 and the button at 2500. A time row ends at 0.4 alpha in the
     * count band where updateCountViews fades it.
     */
    fun animateIn() {
        binding.txtTitle.fadeIn(800L, 800L)
        binding.viewDivider.fadeIn(300L, 1500L)
        binding.relativeTimeStart.fadeInWithAlpha(300L, 1500L, if (routineGeneral.count == 0) 0.4f else 1f)
        binding.relativeTimeEnd.fadeInWithAlpha(300L, 1500L, if (routineGeneral.count == 1) 0.4f else 1f)
        binding.relativeHowMany.fadeIn(300L, 1800L)
        binding.relativeSound.fadeIn(300L, 2100L)
        binding.btnContinue.fadeIn(300L, 2500L)
    }

    fun applySound() {
        val soundKey = sounds[soundIndex].id
        binding.txtSound.text = sounds[soundIndex].name
        // Stops and frees any preview still running, so at most one plays at a time.
        player?.let {
            if (it.isPlaying) {
                it.stop()
            }
            it.release()
            player = null
        }
        // The first two entries have no sound to preview
        if (soundIndex > 1) {
            // Looks up the raw resource whose name equals the sound id.
            player = MediaPlayer.create(this, resources.getIdentifier(soundKey, "raw", packageName))
            player?.start()
        }
        Analytics.logEventWithProperty(
            "Play Reminder Sound",
            Pair("Sound", soundKey)
        )
        // copy replaces routineGeneral with a new object holding the new sound, so later handlers
        // update that object. This is the only call that passes true to updateRoutine.
        routineGeneral = routineGeneral.copy(sound = soundKey)
        RoutineRepository.updateRoutine(routineGeneral, true)
    }
}
