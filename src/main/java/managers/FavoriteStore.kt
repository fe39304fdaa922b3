package managers

import android.app.Application
import com.velmerel.managers.WidgetManager

/** Hands a change of the favorites on to what shows them outside the app. */
object FavoriteStore {

    /**
     * FavoritesManager has stored the change already; this sends the home-screen widgets an
     * update so those that show favorites read the new list.
     */
    fun save(application: Application) {
        WidgetManager.sendAllWidgetUpdates(application)
    }
}
