package favorites

import storage.FavoriteSource
import storage.StorageModes

/** The store each list of saved quotes lives in, as its index: 0 the app's preferences, 1 the user database. */
object FavoriteSourceRegistry {
    fun toIndex(source: FavoriteSource): Int = StorageModes.isMode(source)
}
