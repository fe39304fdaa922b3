/*
 * Lets the user pick a reminder sound from a list built from two string-array resources, plays a
 * preview when one is chosen and returns the chosen id to the caller. The choice lives in
 * selectedSound. It is seeded from saved state or the launching intent's "selected" extra, kept
 * across recreation in onSaveInstanceState, and sent back under the same key when the screen
 * closes. At most one MediaPlayer is held in player; it is replaced on each selection and released
 * in onDestroy.
 */
package com.velmerel.view.menu.reminders

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import androidx.activity.addCallback
import com.velmerel.utils.attachScrollDivider
import com.velmerel.vocabulary.R
import ih.SoundsAdapter
import jh.SoundOption
import com.velmerel.managers.Analytics
import app.screen.BaseActivity
import vf.ActivityExtensions
import helpers.PermissionUtils
import xf.ListDividerDecoration
import xf.ListEdgeDecoration
import ze.SoundsRemindersBinding

class SoundsRemindersActivity : BaseActivity(), SoundsAdapter.Listener {

    private val binding by lazy { SoundsRemindersBinding.inflate(layoutInflater) }
    private var selectedSound: String? = null
    private var player: MediaPlayer? = null
    private lateinit var soundsRemindersAdapter: SoundsAdapter

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Saved state wins over the intent, so a choice made before recreation is not reset to the
        // caller's original value.
        selectedSound = savedInstanceState?.getString("selected") ?: intent.getStringExtra("selected")
        setupListeners()
        // Must run before loadSounds, which submits to the lateinit adapter and would throw if it
        // were not yet assigned.
        setupRecycler()
        loadSounds()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("selected", selectedSound)
    }

    override fun onDestroy() {
        // Frees the preview player so audio does not outlive the screen.
        player?.release()
        player = null
        super.onDestroy()
    }

    private fun loadSounds() {
        val ids = resources.getStringArray(R.array.sounds_ids)
        val names = resources.getStringArray(R.array.sounds_names)
        // ids and names are paired by index, so names needs at least as many entries as ids or the
        // lookup throws; for example, ids [a, b] with selectedSound b marks only the second item.
        val items = ids.mapIndexed { index, id ->
            SoundOption(
                id = id,
                name = names[index],
                isSelected = id == selectedSound
            )
        }
        soundsRemindersAdapter.submitList(items)
    }

    private fun setupListeners() {
        // The toolbar button and system back both return the current choice as the result.
        binding.buttonBack.setOnClickListener { onConfirmClicked() }

        onBackPressedDispatcher.addCallback {
            ActivityExtensions.notifyBackPressed(this@SoundsRemindersActivity)
            setResultAndFinish()
        }
    }

    private fun onConfirmClicked() {
        ActivityExtensions.notifyBackClicked(this)
        setResultAndFinish()
    }

    private fun setupRecycler() {
        soundsRemindersAdapter = SoundsAdapter(this, this)
        binding.listSounds.attachScrollDivider(lifecycle, binding.linearDivider)
        binding.listSounds.addItemDecoration(ListDividerDecoration(this, 0))
        binding.listSounds.addItemDecoration(ListEdgeDecoration())
        binding.listSounds.adapter = soundsRemindersAdapter
    }

    override fun onSoundSelected(position: Int) {
        val current = soundsRemindersAdapter.currentList
        val sound = current[position]
        // The previous preview is stopped and released before any new one is created.
        player?.let { p ->
            if (p.isPlaying) {
                p.stop()
            }
            p.release()
            player = null
        }
        // Positions 0 and 1 can be selected but never play a preview. create returns null when the
        // sound can't be prepared; then no preview plays.
        if (position > 1) {
            val newPlayer: MediaPlayer? = MediaPlayer.create(this, PermissionUtils.resolveSound(this, sound.id))
            newPlayer?.start()
            player = newPlayer
        }
        // Logged for every selection, including positions that play no preview.
        Analytics.logEventWithParam("Play Reminder Sound", "Sound" to sound.id)
        selectedSound = sound.id
        // Items are copied with isSelected recomputed, giving the adapter a new list in which only
        // items with the tapped id are marked.
        soundsRemindersAdapter.submitList(current.map { it.copy(isSelected = it.id == selectedSound) })
    }

    private fun setResultAndFinish() {
        // RESULT_OK is sent even if nothing was chosen, in which case the selected extra is null.
        val resultIntent = Intent().apply { putExtra("selected", selectedSound) }
        setResult(Activity.RESULT_OK, resultIntent)
        finishScreen()
    }

}
