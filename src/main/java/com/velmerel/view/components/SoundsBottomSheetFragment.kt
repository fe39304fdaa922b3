/*
 * Shows a Compose modal bottom sheet, hosted in a BottomSheetDialogFragment, for viewing the
 * chosen background sound and quote voice and setting their volumes. The displayed names come from
 * matching the key stored in SettingsManager against parallel key and name string arrays. Tapping
 * a row opens a picker activity, and when it returns both names are read again from settings. Each
 * slider move is saved to SettingsManager, passed to its player and reported to the parent
 * fragment manager under "SOUNDS_BOTTOM_SHEET", and closing the sheet sends the same key with an
 * empty Bundle.
 */
package com.velmerel.view.components

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.velmerel.vocabulary.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velmerel.managers.Analytics as AnalyticsManager
import com.velmerel.managers.BackgroundSoundPlayer
import com.velmerel.managers.VoicePlayer as QuoteVoicePlayer
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.Sounds
import com.velmerel.view.sounds.BackgroundSoundActivity
import com.velmerel.view.sounds.QuoteVoiceActivity
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import theme.AppTheme
import ui.StHotCard
import ui.StHotSettingsText
import ui.StHotSlider

/**
 * Holds no fields of its own; all screen state lives in Compose state created inside onCreateView,
 * so it is rebuilt whenever the view is recreated.
 */
class SoundsBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Pairs each background sound key with the display name at the same index, so both arrays must
     * list items in the same order and the names array must be at least as long as the keys array.
     * For example, keys ["a","b"] and names ["A","B"] give [("a","A"),("b","B")].
     */
    private fun backgroundSounds(context: Context): List<Pair<String, String>> {
        return context.resources.getStringArray(R.array.background_sound_names).toList()
            .let { sounds ->
                context.resources.getStringArray(R.array.background_sound_keys).toList()
                    .let { idents ->
                        idents.mapIndexed { index, s -> s to sounds[index] }
                    }
            }
    }

    /**
     * Same key-to-name pairing as backgroundSounds, but over the quote voice arrays, with the same
     * rule on order and length.
     */
    private fun voiceSounds(context: Context): List<Pair<String, String>> {
        return context.resources.getStringArray(R.array.quote_voice_names).toList()
            .let { voices ->
                context.resources.getStringArray(R.array.quote_voice_keys).toList()
                    .let { idents ->
                        idents.mapIndexed { index, s -> s to voices[index] }
                    }
            }
    }

    @OptIn(ExperimentalMaterial3Api::class, FlowPreview::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Everything below runs inside one composition, so the remembered values persist across
        // recompositions but not across the fragment's view being recreated.
        setContent {

            // States
            val bottomSheetState = rememberModalBottomSheetState(
                skipPartiallyExpanded = true
            )
            // The initial name is worked out once per composition. A stored key with no match in
            // the keys array leaves the subtitle as an empty string instead of failing.
            var backgroundSound by remember {
                val selectedSound = SettingsManager.getBackgroundSound()
                mutableStateOf(
                    backgroundSounds(context)
                        .firstOrNull { it.first == selectedSound }
                        ?.second ?: ""
                )
            }
            // Mirrors the background sound lookup for the quote voice, falling back to an empty
            // subtitle when the stored key is unknown.
            var quoteVoice by remember {
                val selectedVoice = SettingsManager.getQuoteVoice()
                mutableStateOf(
                    voiceSounds(context)
                        .firstOrNull { it.first == selectedVoice }
                        ?.second ?: ""
                )
            }

            // When launched activities return, update sounds
            val changeSoundsResultLauncher = rememberLauncherForActivityResult(
                contract = ActivityResultContracts.StartActivityForResult()
            ) {
                // The callback ignores the result code and the returned Intent and reads both
                // settings again, so the subtitles follow whatever the picker saved, even if the
                // user backed out.
                val selectedSound = SettingsManager.getBackgroundSound()
                backgroundSound = backgroundSounds(context)
                    .firstOrNull { it.first == selectedSound }
                    ?.second ?: ""

                val selectedVoice = SettingsManager.getQuoteVoice()
                quoteVoice =
                    voiceSounds(context)
                        .firstOrNull { it.first == selectedVoice }
                        ?.second ?: ""
            }

            // Volumes are read from settings once; after that the slider callbacks keep this state
            // and the stored setting in step.
            var backgroundSoundVolume by remember { mutableFloatStateOf(SettingsManager.getBackgroundSoundVolume()) }
            var voiceVolume by remember { mutableFloatStateOf(SettingsManager.getQuoteVoiceVolume()) }

            // Log slider edits once the value has settled
            LaunchedEffect(Unit) {
                // snapshotFlow emits the current value first, and drop(1) skips it so opening the
                // sheet logs nothing. With debounce(300), a drag through 20, 40, 80 within 300 ms
                // of each step sends a single event, 300 ms after the last change.
                snapshotFlow { backgroundSoundVolume }
                    .drop(1)
                    .distinctUntilChanged()
                    .debounce(300)
                    .collect {
                        AnalyticsManager.sendEvent("Bottom Sheet Sounds - Background Sound Slider Edited")
                    }
            }

            // Same settle-then-log pipeline for the voice volume, in its own effect so the two
            // sliders debounce independently.
            LaunchedEffect(Unit) {
                snapshotFlow { voiceVolume }
                    .drop(1)
                    .distinctUntilChanged()
                    .debounce(300)
                    .collect {
                        AnalyticsManager.sendEvent("Bottom Sheet Sounds - Voice Sound Slider Edited")
                    }
            }

            AppTheme {
                // The sheet only requests dismissal, so this handler sends an empty fragment
                // result, plays the click, logs the close and then calls dismiss() to close the
                // hosting dialog fragment.
                ModalBottomSheet(
                    onDismissRequest = {
                        parentFragmentManager.setFragmentResult("SOUNDS_BOTTOM_SHEET", Bundle())
                        Sounds.playClick()
                        AnalyticsManager.sendEvent(
                            AnalyticsManager.AnalyticsEvents.SOUNDS_BOTTOM_SHEET_CLOSE,
                            emptyMap()
                        )
                        dismiss()
                    },
                    sheetState = bottomSheetState,
                    containerColor = AppTheme.colors.background,
                    dragHandle = { BottomSheetDefaults.DragHandle() }
                ) {
                    // Keyed on Unit, this runs once when the sheet content first enters
                    // composition, so the open sound and open event fire once per showing and not
                    // on every recomposition.
                    LaunchedEffect(Unit) {
                        Sounds.playOpen()
                        AnalyticsManager.sendEvent(
                            AnalyticsManager.AnalyticsEvents.SOUNDS_BOTTOM_SHEET_OPEN,
                            emptyMap()
                        )
                    }
                    // The vertical scroll lets both cards stay reachable when the sheet is taller
                    // than the screen.
                    Column(
                        modifier = Modifier
                            .background(
                                AppTheme.colors.background,
                                AppTheme.shapes.bottomSheet
                            )
                            .padding(
                                horizontal = 24.dp,
                                vertical = 24.dp
                            )
                            .verticalScroll(
                                state = rememberScrollState()
                            ),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringResource(R.string.sounds),
                            color = AppTheme.colors.textPrimary,
                            textAlign = TextAlign.Center,
                            style = AppTheme.typography.title
                        )
                        Spacer(Modifier.height(24.dp))
                        // Zero content padding lets the divider reach the card edges, and each
                        // child adds its own 16 dp by 12 dp padding.
                        StHotCard(contentPadding = PaddingValues(0.dp)) {
                            Column {
                                // Clicks go through the shared result launcher, so returning from
                                // this picker also refreshes the quote voice name.
                                StHotSettingsText(
                                    title = stringResource(R.string.background_sound),
                                    subtitle = backgroundSound,
                                    modifier = Modifier.padding(
                                        horizontal = 16.dp,
                                        vertical = 12.dp
                                    ),
                                    onClick = {
                                        AnalyticsManager.sendEvent(
                                            AnalyticsManager.AnalyticsEvents.SOUNDS_BACKGROUND_SOUND_CLICK,
                                            emptyMap()
                                        )
                                        changeSoundsResultLauncher
                                            .launch(Intent(requireContext(), BackgroundSoundActivity::class.java))
                                    }
                                )
                                HorizontalDivider(
                                    thickness = Dp.Hairline,
                                    color = AppTheme.colors.divider
                                )
                                // The slider works in whole numbers, so the float volume is
                                // truncated with toInt() for display, and a stored 42.7 shows as
                                // 42. The callback stores the new value before calling
                                // BackgroundSoundPlayer.updateVolume(), which is given no value of
                                // its own.
                                StHotSlider(
                                    modifier = Modifier.padding(
                                        horizontal = 16.dp,
                                        vertical = 12.dp
                                    ),
                                    value = backgroundSoundVolume.toInt(),
                                    onValueChange = {
                                        backgroundSoundVolume = it.toFloat()
                                        SettingsManager.setBackgroundSoundVolume(it.toFloat())
                                        BackgroundSoundPlayer.updateVolume()
                                        parentFragmentManager.setFragmentResult("SOUNDS_BOTTOM_SHEET", Bundle().apply {
                                            // Both sliders use the same "SOUND_VOLUME" key, so a
                                            // listener cannot tell from the Bundle which volume
                                            // changed, and the dismiss result carries no such key
                                            // at all.
                                            putFloat("SOUND_VOLUME", backgroundSoundVolume)
                                        })
                                    }
                                )
                            }
                        }
                        Spacer(Modifier.height(16.dp))
                        StHotCard(contentPadding = PaddingValues(0.dp)) {
                            Column {
                                // Launches QuoteVoiceActivity through the same launcher as the
                                // background sound row, so either picker's return updates both
                                // subtitles.
                                StHotSettingsText(
                                    title = stringResource(R.string.quote_voice),
                                    subtitle = quoteVoice,
                                    modifier = Modifier.padding(
                                        horizontal = 16.dp,
                                        vertical = 12.dp
                                    ),
                                    onClick = {
                                        AnalyticsManager.sendEvent(
                                            AnalyticsManager.AnalyticsEvents.SOUNDS_QUOTE_VOICE_CLICK,
                                            emptyMap()
                                        )
                                        changeSoundsResultLauncher
                                            .launch(Intent(requireContext(), QuoteVoiceActivity::class.java))
                                    }
                                )
                                HorizontalDivider(
                                    thickness = Dp.Hairline,
                                    color = AppTheme.colors.divider
                                )
                                // Same save-then-update order as the background slider, here with
                                // QuoteVoicePlayer and the quote voice setting.
                                StHotSlider(
                                    modifier = Modifier.padding(
                                        horizontal = 16.dp,
                                        vertical = 12.dp
                                    ),
                                    value = voiceVolume.toInt(),
                                    onValueChange = {
                                        voiceVolume = it.toFloat()
                                        SettingsManager.setQuoteVoiceVolume(it.toFloat())
                                        QuoteVoicePlayer.updateVolume()
                                        parentFragmentManager.setFragmentResult("SOUNDS_BOTTOM_SHEET", Bundle().apply {
                                            // Reuses the "SOUND_VOLUME" key, so the fragment
                                            // result looks the same as one sent from the
                                            // background sound slider.
                                            putFloat("SOUND_VOLUME", voiceVolume)
                                        })
                                    }
                                )
                            }
                        }
                        // Bottom spacing inside the scroll area keeps the last card clear of the
                        // sheet's lower edge.
                        Spacer(Modifier.height(24.dp))
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Takes no arguments and puts nothing in the fragment's arguments, since the sheet reads
         * everything it needs from SettingsManager.
         */
        fun create() = SoundsBottomSheetFragment()
    }
}
