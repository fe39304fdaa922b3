/*
 * Shows two settings screens built on PaddedMenuScaffold: one for sounds and one for earning
 * premium by sharing. SoundsScreen seeds local Compose state from the stored settings once. It
 * writes the practice switch on every toggle and writes each volume only when a slider drag ends.
 * EarnPremiumScreen reads the premium flag once and passes the share to ShareManager through the
 * hosting Activity, which findActivity looks up from the Compose context.
 */
package settings

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.webview.PaddedMenuScaffold
import com.velmerel.managers.Analytics
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.ShareManager
import com.velmerel.managers.SubscriptionPrefs
import com.velmerel.vocabulary.R
import theme.AppTheme

/**
 * The app's sounds as SettingsManager keeps them: the practice sounds on or off, and the device,
 * quote and theme volumes (0 to 100). Each change is stored as it is made.
 */
@Composable
fun SoundsScreen(onBack: () -> Unit) {
    // These values are remembered once when the screen enters composition, so a value changed
    // elsewhere while the screen is shown is not picked up here.
    var practiceSound by remember { mutableStateOf(SettingsManager.isPracticeSound()) }
    var deviceVolume by remember { mutableFloatStateOf(SettingsManager.getDeviceSoundVolume()) }
    var quoteVolume by remember { mutableFloatStateOf(SettingsManager.getQuoteSoundVolume()) }
    var themeVolume by remember { mutableFloatStateOf(SettingsManager.getThemeSoundVolume()) }
    PaddedMenuScaffold(title = stringResource(R.string.settings_sounds_title), onBack = onBack) {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(vertical = 8.dp),
        ) {
            // A tap anywhere on the row and a tap on the switch both flip the state and store it,
            // so the two paths write the same setting the same way.
            OptionRow(
                text = stringResource(R.string.settings_sounds_practice),
                onClick = {
                    practiceSound = !practiceSound
                    SettingsManager.setPracticeSound(practiceSound)
                },
            ) {
                Switch(
                    checked = practiceSound,
                    onCheckedChange = {
                        practiceSound = it
                        SettingsManager.setPracticeSound(it)
                    },
                )
            }
            // The sliders move the local state on every drag step but store it only in onDone, so
            // one drag makes a single write with the last value.
            VolumeRow(
                title = stringResource(R.string.settings_sounds_device_volume),
                value = deviceVolume,
                onChange = { deviceVolume = it },
                onDone = { SettingsManager.setDeviceSoundVolume(deviceVolume) },
            )
            // Unlike the other two volumes, this one is stored through SubscriptionPrefs as a
            // fraction: a slider left at 40 stores 0.4.
            VolumeRow(
                title = stringResource(R.string.settings_sounds_quote_volume),
                value = quoteVolume,
                onChange = { quoteVolume = it },
                onDone = { SubscriptionPrefs.setQuoteVolume(quoteVolume / 100f) },
            )
            VolumeRow(
                title = stringResource(R.string.settings_sounds_theme_volume),
                value = themeVolume,
                onChange = { themeVolume = it },
                onDone = { SettingsManager.setThemeSoundVolume(themeVolume) },
            )
        }
    }
}

/**
 * One labelled slider over 0 to 100. The label shows the value cut to a whole number, so 37.8
 * reads as "(37)".
 */
@Composable
private fun VolumeRow(title: String, value: Float, onChange: (Float) -> Unit, onDone: () -> Unit) {
    Column(modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp)) {
        Text(
            text = title + " (" + value.toInt() + ")",
            style = AppTheme.typography.body,
            color = AppTheme.colors.textPrimary,
        )
        // onChange runs on every move, and onDone runs only once the drag or tap has finished.
        Slider(
            value = value,
            onValueChange = onChange,
            onValueChangeFinished = onDone,
            valueRange = 0f..100f,
        )
    }
}

/**
 * How to earn premium: by sharing the app with friends. The button opens the share sheet with the
 * app's store link; the screen shows whether premium is active as the stored state says. Nothing
 * here grants premium.
 */
@Composable
fun EarnPremiumScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // Read once per visit, so the active or inactive line does not change while the screen stays
    // open.
    val isPremium = remember { SettingsManager.isPremium() }
    PaddedMenuScaffold(title = stringResource(R.string.settings_earn_premium_title), onBack = onBack) {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(
                text = stringResource(R.string.settings_earn_premium_description),
                style = AppTheme.typography.body,
                color = AppTheme.colors.textPrimary,
            )
            Text(
                text = stringResource(
                    if (isPremium) R.string.settings_earn_premium_active else R.string.settings_earn_premium_inactive
                ),
                style = AppTheme.typography.label,
                color = AppTheme.colors.textSecondary,
            )
            // With no Activity behind the context, the tap returns early, so neither the event is
            // tracked nor the share sheet opened.
            Button(
                onClick = {
                    val activity = context.findActivity() ?: return@Button
                    Analytics.trackEvent("Earn Premium - Share Tapped")
                    ShareManager.shareApp(activity)
                },
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(text = stringResource(R.string.settings_earn_premium_share))
            }
        }
    }
}

/**
 * Walks down through ContextWrapper base contexts until an Activity turns up. A context that is
 * neither ends the walk with null.
 */
private tailrec fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}
