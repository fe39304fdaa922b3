package themes

import android.content.Context
import kotlinx.coroutines.Dispatchers

/**
 * A repository over the app's theme files: the bundled themes, the downloaded ones and the cache
 * directory that downloads go to. The themes screens' view models read through it.
 */
fun themesRepositoryOf(context: Context): ThemesRepository {
    val app = context.applicationContext
    return ThemesRepository(
        app,
        LocalThemesDatasource(app),
        RemoteThemesDatasource(Dispatchers.IO) { app.cacheDir },
        DiskThemesDatasource(app),
    )
}
