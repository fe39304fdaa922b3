package extensions

import android.content.Context
import app.screen.Logger
import com.velmerel.model.Theme
import helpers.ThemeAvailability

/** The theme's background files are on the device (see ThemeAvailability). */
fun hasThemeAssets(theme: Theme, context: Context): Boolean = ThemeAvailability.isAvailable(theme, context)

/** Reports [throwable] to the app's error log. */
fun logError(throwable: Throwable) = Logger.logError(throwable)
