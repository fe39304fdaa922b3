package qn

import android.content.Context
import com.velmerel.ContentDatabaseProvider

/**
 * Makes the bundled content ready to read when a session starts: opening the content database
 * installs the shipped content on the first run and after an update (ContentDatabaseProvider
 * keeps the installed version), so the first screen doesn't wait for it.
 */
object ContentInstaller {

    fun installInitialReadyContent(@Suppress("UNUSED_PARAMETER") context: Context) {
        ContentDatabaseProvider.getContentDatabase()
    }
}
