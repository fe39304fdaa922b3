package wallpaper

import app.wallpaper.WallpaperSelection
import com.velmerel.managers.ServiceLocator
import mixes.ThemeMixStore

/**
 * The ids of the themes a wallpaper or screen saver [selection] draws from, the names the themes
 * repository knows them by: its one theme, the themes of its mix as the user's mixes hold it now
 * (none once the mix is deleted), or its random set.
 */
fun themeNames(selection: WallpaperSelection): List<String> = when (selection) {
    is WallpaperSelection.SingleThemeSource -> listOf(selection.themeId)
    is WallpaperSelection.MixSource -> ThemeMixStore(ServiceLocator.getContext()).getMix(selection.mixId)?.themeIds.orEmpty()
    is WallpaperSelection.RandomSource -> selection.themeIds
}
