/*
 * Drives the push listener service under Robolectric the way the platform does: it builds the
 * service, hands it one data message and then one token refresh, and reads back the effects. The
 * startup provider runs first so the app's initializers are in place before the service or
 * SettingsManager is used. The message should yield exactly one posted notification titled from
 * its data. The token is stored, and the topic sync that follows records an app version and the
 * default language.
 */
package com.velmerel.vocabulary

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.app.Notification
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.velmerel.fcm.FcmListenerService
import com.velmerel.managers.SettingsManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Job 68: the push service, handed a message and a new token the way the host hands them over. */
@RunWith(RobolectricTestRunner::class)
class PushJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        // Runs the androidx-startup initializers registered under this package's authority, as a
        // real launch would, before anything reads the managers.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        // Drains the work the initializers posted to the main looper so it has finished before the
        // test body starts.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aMessageIsPostedAndANewTokenIsStoredWithItsTopics() {
        // On API levels that require POST_NOTIFICATIONS, posting is refused without this grant,
        // and the count check below would then see no notification.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // create() takes the service through its lifecycle start before its callbacks are called
        // directly.
        val service = Robolectric.buildService(FcmListenerService::class.java).create().get()

        service.onMessageReceived(
            RemoteMessage.Builder("job68@fcm.googleapis.com")
                .addData("title", "Word of the day").addData("body", "serene: calm").build()
        )
        service.onNewToken("token-job68")

        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(1, posted.size)
        assertEquals("Word of the day", posted[0].extras.getString(Notification.EXTRA_TITLE))
        assertEquals("token-job68", SettingsManager.getPushToken())
        // The sync after the new token records the topics it applied, so the next sync skips them.
        assertEquals("v-5.15.1", SettingsManager.getTopicAppVersion())
        // The expected language is the JVM's default locale, so the check holds whatever locale
        // the test machine uses.
        assertEquals(java.util.Locale.getDefault().language, SettingsManager.getPreviousLanguage())
    }
}
