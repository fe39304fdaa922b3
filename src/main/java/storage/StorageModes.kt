package storage

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.Delegates

/**
 * Where each list of saved quotes lives: [PREFERENCES] (0) keeps it in the app's preferences, the
 * store it had first; [DATABASE] (1) in the user database, once a migrator has moved it there.
 * The modes are kept in their own preferences file, so a switch survives restarts.
 */
object StorageModes {
    const val PREFERENCES = 0
    const val DATABASE = 1

    /**
     * Reading a mode before initialize throws IllegalStateException.
     */
    private var preferences by Delegates.notNull<SharedPreferences>()

    fun initialize(context: Context) {
        preferences = context.applicationContext.getSharedPreferences("storage_modes", Context.MODE_PRIVATE)
    }

    /** The store of [source]'s list: [PREFERENCES] until [setMode] moves it. */
    fun isMode(source: FavoriteSource): Int = preferences.getInt(keyOf(source.name), PREFERENCES)

    /** The same as [isMode]: the store that [source]'s list lives in now. */
    fun resolve(source: FavoriteSource): Int = isMode(source)

    /** The store of the records of [type]: [PREFERENCES] until [setMode] moves them. */
    fun flagFor(type: StorageType): Int = preferences.getInt(keyOf(type.name), PREFERENCES)

    fun setMode(source: FavoriteSource, mode: Int) {
        preferences.edit { putInt(keyOf(source.name), checked(mode)) }
    }

    fun setMode(type: StorageType, mode: Int) {
        preferences.edit { putInt(keyOf(type.name), checked(mode)) }
    }

    private fun checked(mode: Int): Int {
        require(mode == PREFERENCES || mode == DATABASE) { "Unknown storage mode $mode" }
        return mode
    }

    private fun keyOf(name: String) = "storage_mode_$name"
}
