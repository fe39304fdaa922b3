/*
 * Shows the available voices as a list grouped by language and lets the user pick one. onCreate
 * attaches the list, sets up the back and close handlers, then builds the list once. Each voice
 * tap writes the chosen name into both SubscriptionPrefs and VoicePrefs, stores a localized intro
 * line, and rebuilds the list so the selection mark follows the saved name.
 */
package com.velmerel.view.voices

import android.os.Bundle
import androidx.activity.addCallback
import com.velmerel.vocabulary.R
import com.velmerel.managers.Analytics
import com.velmerel.managers.SubscriptionPrefs
import kf.VoiceLanguages
import kf.VoicePrefs
import app.screen.BaseActivity
import pi.VoiceAdapter
import pi.VoiceAdapterItem
import pi.displayName
import helpers.fastLazy
import vf.goHome
import vf.goHomeAndSave
import layouts.applyLinearLayout as setupLinearLayout
import ze.ActivityVoiceSettingsBinding

class VoiceSettingsActivity : BaseActivity() {

    private val binding by fastLazy { ActivityVoiceSettingsBinding.inflate(layoutInflater) }

    private var adapter: VoiceAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        Analytics.track("Voice Picker Screen - Viewed")

        binding.list.setupLinearLayout()

        adapter = VoiceAdapter(
            onVoiceClick = ::onVoiceClick
        )

        binding.list.adapter = adapter

        // Back and close both leave for home, but only the close button uses the saving variant.
        onBackPressedDispatcher.addCallback {
            goHome()
            finishScreen()
        }

        binding.buttonClose.setOnClickListener {
            goHomeAndSave()
            finishScreen()
        }

        updateVoiceList()
    }

    private fun onVoiceClick(item: VoiceAdapterItem) {
        Analytics.track(
            "Voice Picker Screen - Voice Cell Tapped",
            "Voice" to item.voice.name
        )

        SubscriptionPrefs.voiceName = item.voice.name

        VoicePrefs.selectedVoiceName = item.voice.name

        VoicePrefs.introText = getString(
            R.string.native_voices_my_name_is,
            item.displayName()
        )

        updateVoiceList()
    }

    private fun updateVoiceList() {
        // A saved subscription name takes precedence, so the name written by onVoiceClick decides
        // which row is marked.
        var selectedName = SubscriptionPrefs.voiceName

        if (selectedName.isEmpty()) {
            // Fall back to the current voice's name when none is saved
            selectedName = VoicePrefs.getCurrentVoice()?.name.orEmpty()
        }

        // Voices are bucketed by language key, and the buckets are ordered by key while each keeps
        // its own voice order. Ids restart at 1 in every bucket, so two languages with three
        // voices each give ids 1, 2, 3, 1, 2, 3.
        adapter?.submitList(
            VoicePrefs.getVoices().groupBy { VoiceLanguages.keyOf(it) }.toSortedMap()
                .flatMap { (_, voices) ->
                    voices.mapIndexed { index, it ->
                        VoiceAdapterItem(
                            id = index + 1,
                            voice = it,
                            isSelected = it.name == selectedName
                        )
                    }
                }
        )
    }
}
