/*
 * Lists the background sounds as rows, each pairing a stored key with a display name, and marks
 * the key read from settings. A tap stores the key, moves the mark and starts playback. Both ways
 * out, the system back through the dispatcher callback and the scaffold's back arrow, go through
 * close. close stops playback before closing the screen.
 */
package com.velmerel.view.sounds

import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.screen.BaseActivity
import app.screen.closeScreen
import app.webview.MenuRow
import app.webview.MenuScaffold
import com.velmerel.managers.Analytics
import com.velmerel.managers.BackgroundSoundPlayer
import com.velmerel.managers.SettingsManager
import com.velmerel.vocabulary.R
import theme.AppTheme

/**
 * Picks the background sound (R.array.background_sound_keys and _names): the stored one is marked,
 * a tap stores it and plays it. The screen hands RESULT_OK back to the one that opened it.
 */
class BackgroundSoundActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // zip pairs the two arrays by index and drops any surplus entries of the longer one. The
        // keys and names arrays must stay in the same order and length.
        val sounds = resources.getStringArray(R.array.background_sound_keys)
            .zip(resources.getStringArray(R.array.background_sound_names))
        // The result is set before any choice is made, so the caller receives RESULT_OK even when
        // nothing was tapped.
        setResult(RESULT_OK)
        onBackPressedDispatcher.addCallback { close() }
        setContent {
            AppTheme {
                // The stored sound is read once. Each tap then updates this state so the mark
                // moves without reading settings again.
                var selected by remember { mutableStateOf(SettingsManager.getBackgroundSound()) }
                MenuScaffold(title = stringResource(R.string.background_sound), onBack = ::close) { padding ->
                    LazyColumn(modifier = Modifier.padding(padding)) {
                        // Each pair is destructured into its key and name. Only the key is
                        // compared, stored and logged.
                        items(sounds) { (key, name) ->
                            MenuRow(
                                title = name,
                                trailing = if (key == selected) stringResource(R.string.menu_selected) else null,
                                onClick = {
                                    Analytics.logEvent("Background Sound Screen - Sound Tapped", "Sound" to key)
                                    SettingsManager.setSelectedBackgroundSound(key)
                                    selected = key
                                    BackgroundSoundPlayer.play(this@BackgroundSoundActivity)
                                },
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Playback must stop here, otherwise the sound started by a tap would keep playing after the
     * screen closes.
     */
    private fun close() {
        BackgroundSoundPlayer.stop()
        closeScreen()
    }
}
