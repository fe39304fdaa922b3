/*
 * Immutable snapshot of a practice screen that starts loading with no quotes. Sound and TTS
 * defaults are read from UserPreferences and TtsManager each time an instance is built without
 * them.
 */
package app.practice

import actions.PracticeActions
import com.velmerel.managers.TtsManager
import com.velmerel.managers.UserPreferences
import feed.Quote

data class PracticeState(
    val type: PracticeType,
    val isLoading: Boolean = true,
    val quotes: List<Quote> = emptyList(),
    val current: Quote? = null,
    val isSoundEnabled: Boolean = UserPreferences.isPracticeSound(),
    val isTtsAvailable: Boolean = TtsManager.isAvailable(),
    val isDownloadingAudio: Boolean = false,
    val actions: PracticeActions? = null,
)
