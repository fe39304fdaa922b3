/*
 * Lets the user change a wallpaper's type and returns the edited wallpaper to the launching
 * activity. buildContent reads the wallpaper from the launch intent and holds the selected type in
 * Compose state. TypePicker updates that state on each selection. Only save builds the result: a
 * copy carrying the chosen type, returned as OK before finishing.
 */
package com.velmerel.view.wallpaper

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.core.content.IntentCompat
import app.screen.BaseActivity
import com.velmerel.model.Wallpaper
import com.velmerel.model.WallpaperType
import app.icons.SnackbarComposeHost
import app.screen.AppConstants
import app.screen.finishActivityWithTransition
import ui.TypePicker

class WallpaperTypeActivity : BaseActivity() {
    @Composable
    private fun buildContent(activity: Activity) {
        val wallpaper = remember {
            // The launch intent must carry a Wallpaper under EXTRA_WALLPAPER, or the non-null
            // assertion throws on first composition.
            IntentCompat.getParcelableExtra(activity.intent, AppConstants.EXTRA_WALLPAPER, Wallpaper::class.java)!!
        }
        // Starts at the stored type, so saving without a selection returns it unchanged.
        val typeState = remember(wallpaper) { mutableStateOf(wallpaper.type) }
        SnackbarComposeHost {
            buildTypePicker(typeState, wallpaper, activity)
        }
    }

    @Composable
    private fun buildTypePicker(typeState: androidx.compose.runtime.MutableState<WallpaperType>, wallpaper: Wallpaper, activity: Activity) {
        val type = typeState.value
        TypePicker(
            currentType = type,
            onSelectType = { typeState.value = it },
            onSave = {
                // Hands the edited wallpaper back to the caller.
                val wallpaper = wallpaper.copy(type = typeState.value)
                val resultIntent = Intent().apply {
                    // The result reuses the request's key, and copy keeps every field except type.
                    putExtra(AppConstants.EXTRA_WALLPAPER, wallpaper)
                }
                activity.setResult(Activity.RESULT_OK, resultIntent)
                activity.finishActivityWithTransition()
            },
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            buildContent(this)
        }
    }
}
