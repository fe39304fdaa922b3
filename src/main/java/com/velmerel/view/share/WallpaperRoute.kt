package com.velmerel.view.share

import android.app.WallpaperManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.screen.Logger
import com.velmerel.managers.Analytics
import com.velmerel.managers.WallpaperController
import com.velmerel.model.Theme
import com.velmerel.model.UserQuote
import com.velmerel.model.WallpaperType
import com.velmerel.vocabulary.R
import helpers.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import theme.storage.DefaultThemes
import themes.themesRepositoryOf

/**
 * Sets the quote, drawn in [theme] (its stored files) at the device's wallpaper size, as the home and lock screen
 * wallpaper, logs it and finishes the activity; a failure is logged and the activity finishes all
 * the same.
 */
@Composable
fun WallpaperRoute(activity: ShareFlowActivity, srcName: String?, quote: UserQuote, origin: String?, theme: Theme) {
    LaunchedEffect(Unit) {
        val manager = WallpaperManager.getInstance(activity)
        val metrics = activity.resources.displayMetrics
        val width = manager.desiredMinimumWidth.takeIf { it > 0 } ?: metrics.widthPixels
        val height = manager.desiredMinimumHeight.takeIf { it > 0 } ?: metrics.heightPixels
        // The theme as stored on the device (its files); the built-in default when the device has none of that id.
        val source = withContext(Dispatchers.IO) { themesRepositoryOf(activity).getTheme(theme.id) }
            ?: DefaultThemes.INSTANCE.defaultThemeData
        WallpaperController.renderWallpaperBitmap(source, width, height, quote)
            .mapCatching { withContext(Dispatchers.IO) { WallpaperController.applyWallpaper(it, WallpaperType.HomeAndLock) } }
            .onSuccess {
                Analytics.trackEvent(
                    "Share - Wallpaper Set",
                    mapOf("Theme" to theme.name, "Category" to srcName, "Origin" to origin)
                )
                activity.showToast(R.string.share_flow_wallpaper_set)
            }
            .onFailure { Logger.logError(it) }
        activity.finish()
    }
}
