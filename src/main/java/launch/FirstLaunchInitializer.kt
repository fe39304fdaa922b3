package launch

import android.app.Application
import androidx.work.WorkManager
import billing.PlayStoreBackendSync
import reminders.ReminderScheduler

/**
 * The one-time setup of a first launch, once tracking consent is stored: the reminders get
 * scheduled and the store purchase sync learns the current settings (the steps the first-launch
 * flow takes after its first-open events).
 */
object FirstLaunchInitializer {
    fun initialize(application: Application) {
        ReminderScheduler.schedule()
        PlayStoreBackendSync.onSettingsChanged(WorkManager.getInstance(application))
    }
}
