package session

import app.lifecycle.AppMigrationLifecycle

/** The app's session across a restart that a setting change asks for. */
object SessionTracker {

    /** Marks that the app starts again under changed settings (the screens visited so far are forgotten). */
    fun markChanged() = AppMigrationLifecycle.clearVisited()
}
