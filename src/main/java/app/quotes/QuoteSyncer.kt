package app.quotes

import com.velmerel.managers.Analytics
import com.velmerel.managers.SelectionStore

/**
 * Sends one stored onboarding answer on as a user property of the analytics (Analytics hands it
 * to every analytics service): an answer flagged for the server is set under its key, and a key
 * that is no longer flagged or no longer stored is unset.
 */
object QuoteSyncer {

    fun sync(key: String) {
        val value = SelectionStore.getSyncedSelections()[key]
        if (value != null) {
            Analytics.setUserProperty(key to value)
        } else {
            Analytics.unsetProperties(key)
        }
    }
}
