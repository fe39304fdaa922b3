/*
 * Offers Compose helpers: one watches external image changes while the screen is resumed, and one
 * derives premium status. Screenshot detection registers a content observer on resume and gives it
 * a main-looper handler, so callbacks arrive on the main thread. Premium status reads the override
 * and the subscription sources again on every recomposition.
 */
package app.core

import android.net.Uri
import android.os.Handler
import android.provider.MediaStore
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LifecycleResumeEffect
import com.velmerel.managers.LicenseRepository
import com.velmerel.managers.PremiumOverrideManager
import com.velmerel.managers.UserPreferences
import com.velmerel.managers.YesNoDefault

/**
 * Efecto principal para detectar el screen shot
 */
@Composable
fun ScreenShootEffect(
    key: Any,
    onScreenShootCaptured: (Uri) -> Unit
) {
    val context = LocalContext.current
    // The handler and resolver are remembered per key, so they are created again only when key
    // changes.
    val handler = remember(key) { Handler(context.mainLooper) }
    val resolver = remember(key) { context.contentResolver }

    // The block runs on each resume, so a new observer is registered every time the screen comes
    // back to the foreground.
    LifecycleResumeEffect(key) {
        // Registra el observer del ContentObserver sobre las imágenes externas
        val observer = ScreenShotContentObserver(handler, onScreenShootCaptured)
        resolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            true,
            observer
        )
        // LifecycleResumeEffect runs this returned result on pause or disposal; it gets the
        // resolver and observer that were registered.
        ScreenShotEffectResult(this, resolver, observer)
    }
}

@Composable
fun premiumAsState(): State<Boolean> {
    // Leer SIEMPRE desde los estados directamente (state-driven) sin remember
    val override = PremiumOverrideManager.premiumOverride // YesNoDefault
    val state by UserPreferences.settingsStateFlow.collectAsState()
    val isPremiumSupabase = UserPreferences.isPremiumSupabase()
    val hasLicense = LicenseRepository.hasActiveLicense()
    // Yes and No force the result whatever the other sources say. Default is true if any source is
    // true; for example, a false settings state and no Supabase premium, but an active license,
    // still gives true.
    val result = when (override) {
        YesNoDefault.Yes -> {
            true
        }
        YesNoDefault.No -> {
            false
        }
        YesNoDefault.Default -> {
            state || isPremiumSupabase || hasLicense
        }
    }
    return rememberUpdatedState(result)
}
