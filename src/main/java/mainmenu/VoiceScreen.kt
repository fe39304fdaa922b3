package mainmenu

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.webview.MenuRow
import app.webview.MenuScaffold
import com.velmerel.managers.Analytics
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.SubscriptionPrefs
import com.velmerel.managers.VoicePlayer
import com.velmerel.vocabulary.R

/**
 * The voice that reads words and quotes aloud: the app's voices with their accents, the selected
 * one marked. A tap selects a free voice, or any voice for a premium user; the other voices show
 * that they need premium and can't be picked. The back arrow calls [onBack].
 */
@Composable
fun VoiceScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val voices = remember { VoicePlayer.getVoices(context) }
    val isPremium = remember { SubscriptionPrefs.isPremium() }
    var selectedId by remember { mutableStateOf(SettingsManager.getSelectedAiVoice()) }
    LaunchedEffect(Unit) { Analytics.track("Voice Picker Screen - Viewed") }
    MenuScaffold(title = stringResource(R.string.menu_voice), onBack = onBack) { padding ->
        LazyColumn(modifier = Modifier.padding(padding)) {
            items(voices) { voice ->
                val available = voice.free || isPremium
                MenuRow(
                    title = voice.name,
                    subtitle = voice.accent,
                    trailing = when {
                        voice.id == selectedId -> stringResource(R.string.menu_selected)
                        !available -> stringResource(R.string.menu_premium_only)
                        else -> null
                    },
                    enabled = available,
                    onClick = {
                        Analytics.track("Voice Picker Screen - Voice Cell Tapped", "Voice" to voice.name)
                        SettingsManager.setSelectedAiVoice(voice.id)
                        selectedId = voice.id
                    },
                )
            }
        }
    }
}
