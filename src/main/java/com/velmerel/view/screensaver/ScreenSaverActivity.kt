/*
 * Holds the edited ScreenSaver in Compose state and changes it through the menu rows and the
 * themes screen's result. It writes to ScreenSaverManager only on Save or Turn off, and each of
 * those closes the screen. Unsaved edits survive a recreation through the instance-state bundle,
 * which onCreate prefers over the stored screen saver. isSaved is read from storage once in
 * onCreate and only gates Turn off.
 */
package com.velmerel.view.screensaver

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.core.content.IntentCompat
import app.screen.BaseActivity
import app.screen.closeScreen
import app.wallpaper.WallpaperSelection
import app.wallpaper.toWallpaperSelection
import app.webview.MenuHeader
import app.webview.MenuRow
import app.webview.MenuScaffold
import com.velmerel.managers.ScreenSaverManager
import com.velmerel.model.ScreenSaver
import com.velmerel.model.WallpaperRefreshTime
import com.velmerel.view.themes.ThemesActivity
import helpers.IntentExtras
import theme.AppTheme
import theme.ThemeSource
import theme.ThemeUtils
import themes.themesRepositoryOf

/**
 * The screen saver's settings: the themes it shows (picked on the themes screen), whether a quote
 * is drawn on them and how often the theme changes. Save stores them and schedules the download of
 * its themes; Turn off removes a saved screen saver. Opened with the saved one, or a new one.
 */
class ScreenSaverActivity : BaseActivity() {

    /**
     * Both are Compose state, so the menu redraws whenever a copy with a changed field is
     * assigned.
     */
    private var screenSaver by mutableStateOf(ScreenSaver())
    private var isSaved by mutableStateOf(false)

    /**
     * Registered as a property initializer, before the activity starts, as the result API
     * requires. A result without data or without a "theme" extra returns early and leaves the
     * settings as they were.
     */
    private val themesLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val picked = result.data?.let { IntentCompat.getParcelableExtra(it, "theme", ThemeSource::class.java) }
            ?: return@registerForActivityResult
        // The first theme of the pick is the one shown until the screen saver changes it.
        val first = ThemeUtils.idsOf(picked).firstOrNull()?.let { themesRepositoryOf(this).getTheme(it) }
        // When the pick has no ids, first is null, so the row loses its subtitle while wallpapers
        // still take the pick.
        screenSaver = screenSaver.copy(wallpapers = picked.toWallpaperSelection(), currentTheme = first)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val saved = ScreenSaverManager.getSavedScreenSaver()
        // Set from storage rather than from restored edits, so Turn off is enabled only if a
        // stored screen saver existed when the screen was created.
        isSaved = saved != null
        // After a recreation, the bundle's copy wins even if a screen saver is stored. On a fresh
        // open, the stored one is used, and with neither, a default ScreenSaver() is edited.
        screenSaver = savedInstanceState?.let { state ->
            androidx.core.os.BundleCompat.getParcelable(state, IntentExtras.EXTRA_SCREEN_SAVER, ScreenSaver::class.java)
        } ?: saved ?: ScreenSaver()

        setContent {
            AppTheme {
                MenuScaffold(title = "Screen saver", onBack = { closeScreen() }) { padding ->
                    Column(modifier = Modifier.padding(padding)) {
                        MenuHeader("Themes")
                        MenuRow(
                            title = selectionTitle(screenSaver.wallpapers),
                            subtitle = screenSaver.currentTheme?.name,
                            onClick = { openThemes() },
                        )
                        MenuHeader("Options")
                        MenuRow(
                            title = "Include quote",
                            trailing = if (screenSaver.includeQuote) "On" else "Off",
                            onClick = { screenSaver = screenSaver.copy(includeQuote = !screenSaver.includeQuote) },
                        )
                        // The trailing text is the enum constant's name as declared. Each tap
                        // steps to the next value through nextRefreshTime.
                        MenuRow(
                            title = "Frequency",
                            trailing = screenSaver.refreshTime.name,
                            onClick = { screenSaver = screenSaver.copy(refreshTime = nextRefreshTime(screenSaver.refreshTime)) },
                        )
                        MenuHeader("")
                        MenuRow(title = "Save", onClick = { save() })
                        MenuRow(title = "Turn off", onClick = { turnOff() }, enabled = isSaved)
                    }
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Restored in onCreate under the same key.
        outState.putParcelable(IntentExtras.EXTRA_SCREEN_SAVER, screenSaver)
    }

    /** The themes screen, opened for the screen saver; its pick comes back under "theme". */
    private fun openThemes() {
        val intent = Intent(this, ThemesActivity::class.java)
            .putExtra(IntentExtras.EXTRA_SCREEN_SAVER, screenSaver)
        themesLauncher.launch(intent)
    }

    private fun save() {
        // The settings reach the manager before closeScreen, and isSaved is not updated because
        // the screen does not stay open.
        ScreenSaverManager.applyScreenSaver(screenSaver)
        closeScreen()
    }

    private fun turnOff() {
        ScreenSaverManager.clearScreenSaver()
        closeScreen()
    }

    /**
     * Used as an expression with no else branch, so it compiles only while these three cases cover
     * every WallpaperSelection.
     */
    private fun selectionTitle(selection: WallpaperSelection): String = when (selection) {
        is WallpaperSelection.SingleThemeSource -> "One theme"
        is WallpaperSelection.MixSource -> "Mix: ${selection.mixName}"
        is WallpaperSelection.RandomSource -> "Random"
    }

    /** The refresh times in turn, back to the first after the last. */
    private fun nextRefreshTime(current: WallpaperRefreshTime): WallpaperRefreshTime {
        val all = WallpaperRefreshTime.entries
        // With three entries and current at index 2, (2 + 1) % 3 = 0 picks the first entry again.
        return all[(all.indexOf(current) + 1) % all.size]
    }
}
