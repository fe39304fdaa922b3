/*
 * Starts each reminder, widget and appearance job the way its host starts it and checks the
 * outcome through Robolectric shadows. The checked outcomes are stored favorites, cleared
 * notifications, activity starts, activity results and saved settings. Before each test, the
 * androidx.startup provider runs and the main looper is drained, so initializers are finished
 * before the code under test uses the managers. Started activities are read with nextStarted,
 * which consumes one recorded start per call, so assertions follow the order of the clicks.
 * Compose screens are driven by their visible strings through tapCompose.
 */
package com.velmerel.vocabulary

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.widget.TextView
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.screen.AppConstants
import app.res.ResourceIds
import com.velmerel.managers.FavoritesManager
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.WidgetUpdater
import com.velmerel.model.UserQuote
import com.velmerel.model.Wallpaper
import com.velmerel.model.WallpaperType
import com.velmerel.receivers.AlarmReceiver
import com.velmerel.receivers.NotificationActionsService
import com.velmerel.view.menu.FaqNotifications
import com.velmerel.view.menu.mode.ModeActivity
import com.velmerel.view.menu.reminders.RemindersInformationActivity
import com.velmerel.view.premium.BillingIssueActivity
import com.velmerel.view.quotes.QuotesHomeActivity
import com.velmerel.view.wallpaper.WallpaperTypeActivity
import com.velmerel.view.widget.WidgetInstructionsActivity
import com.velmerel.view.widget.WidgetConfigurationActivity
import com.velmerel.view.widget.WidgetsActivity
import com.velmerel.view.widget.QuotesWidget
import com.velmerel.managers.WidgetManager
import android.appwidget.AppWidgetManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import reminder.BillingIssueNotification

/** The reminder, widget and appearance jobs, started the way their hosts start them. */
@RunWith(RobolectricTestRunner::class)
class RemindersThemesJobsTest {

    /**
     * The Robolectric application that every manager, service, activity and shadow in this class
     * is built on.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        // Runs the app's androidx.startup initializers the way the merged provider would at
        // launch. The looper idle afterwards lets any work they posted run first.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        ShadowLooper.idleMainLooper()
    }

    /**
     * Pops the oldest activity start recorded by the shadow application, or returns null when
     * there is none; each start can be read only once.
     */
    private fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    @Test
    fun theFavoriteActionAddsTheQuoteOnceAndClearsItsNotification() {
        // The id "job65" is what the duplicate count below matches on.
        val quote = UserQuote(quote = "serene @ adjective", id = "job65")
        val manager = NotificationManagerCompat.from(app)
        // Posts a placeholder notification under id 7, the same id handed to the favorite intents,
        // so the service's clearing of it can be observed.
        manager.notify(7, NotificationCompat.Builder(app, "default").setSmallIcon(android.R.drawable.star_on).build())
        val service = Robolectric.buildService(NotificationActionsService::class.java).create().get()

        // The same intent is sent twice with different start ids; the second must not add a second
        // copy.
        service.onStartCommand(NotificationActionsService.createMarkFavoriteIntent(app, 7, quote), 0, 1)
        service.onStartCommand(NotificationActionsService.createMarkFavoriteIntent(app, 7, quote), 0, 2)

        assertTrue(FavoritesManager.isFavorite(quote))
        // Counting by id catches a duplicate that isFavorite alone would hide.
        assertEquals(1, FavoritesManager.getFavorites().count { it.id == "job65" })
        assertTrue(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
        // An intent without a quote does nothing.
        service.onStartCommand(Intent(app, NotificationActionsService::class.java).setAction("com.velmerel.ACTION_MARK_FAVORITE"), 0, 3)
    }

    @Test
    fun anAlarmForAnUnknownRoutineShowsNothingButCountsForTheWidgets() {
        // Zeroes the counter so the exact count below comes from this one receive.
        WidgetUpdater.reset()
        // The routine id matches nothing stored, so no reminder notification is expected.
        AlarmReceiver().onReceive(app, Intent(app, AlarmReceiver::class.java).putExtra("extra_routine_id", "no-such-routine"))
        // The widget refresh is counted even though the alarm showed nothing.
        assertEquals(1, WidgetUpdater.receivedCount())
        assertTrue(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
    }

    @Test
    fun theAccountHoldNoticeOpensTheBillingIssueScreen() {
        // The notification is only built, not posted; its content intent is inspected directly.
        val notification = BillingIssueNotification().buildNotification(app, NotificationManagerCompat.from(app))
        // savedIntent is the Intent wrapped inside the PendingIntent.
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(BillingIssueActivity::class.java.name, intent.component?.className)
        // The extra defaults to false, so true means the notification set it.
        assertTrue(intent.getBooleanExtra("from_reminder", false))
    }

    @Test
    fun troubleshootingOpensTheFaqAndTheSystemSettings() {
        val activity = Robolectric.buildActivity(RemindersInformationActivity::class.java).setup().get()
        // Each click is followed by exactly one nextStarted, so every assertion reads the start
        // that its own click made.
        activity.findViewById<android.view.View>(R.id.btnFaq)!!.performClick()
        assertEquals(FaqNotifications::class.java.name, nextStarted()?.component?.className)
        activity.findViewById<android.view.View>(R.id.btnBattery)!!.performClick()
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, nextStarted()?.action)
        activity.findViewById<android.view.View>(R.id.btnNotifications)!!.performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted()?.action)
    }

    @Test
    fun widgetInstructionsNameTheApp() {
        val activity = Robolectric.buildActivity(WidgetInstructionsActivity::class.java).setup().get()
        val step3 = activity.findViewById<TextView>(R.id.textStep3)!!.text.toString()
        // The step text is passed as the failure message so a mismatch shows what was displayed.
        assertTrue(step3, step3.contains(app.getString(R.string.app_name)))
    }

    @Test
    fun choosingDarkModeStoresItAndReturnsHome() {
        val activity = Robolectric.buildActivity(ModeActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.listMode)!!
        // The list lays out no rows until it is measured and laid out. 1000 by 2000 pixels leaves
        // room for all three rows, so findViewHolderForAdapterPosition finds the second one.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals(3, list.adapter?.itemCount)
        // Position 1 is the second of the three modes, and it is stored as mode 1.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(1, SettingsManager.getModeSelected())
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The same tap both sets RESULT_OK and starts the home screen.
        assertEquals(QuotesHomeActivity::class.java.name, nextStarted()?.component?.className)
    }

    @Test
    fun theWallpaperTypePickerHandsBackTheChosenScreens() {
        // A default Wallpaper goes in; the screen hands back a copy with its type changed.
        val intent = Intent(app, WallpaperTypeActivity::class.java).putExtra(AppConstants.EXTRA_WALLPAPER, Wallpaper())
        val activity = Robolectric.buildActivity(WallpaperTypeActivity::class.java, intent).setup().get()
        // Lets the Compose content compose before its texts are searched.
        ShadowLooper.idleMainLooper()
        tapCompose(activity, app.getString(R.string.wallpaper_type_lock))
        tapCompose(activity, app.getString(R.string.save))
        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // IntentCompat reads the typed Parcelable in a way that works on old and new API levels.
        val wallpaper = androidx.core.content.IntentCompat.getParcelableExtra(result, AppConstants.EXTRA_WALLPAPER, Wallpaper::class.java)
        assertEquals(WallpaperType.Lock, wallpaper?.type)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theWidgetListDropsWidgetsTheHomeScreenNoLongerHas() {
        // Id 4242 was never created in the shadow AppWidgetManager, so this stored widget has no
        // counterpart on the home screen.
        val stale = WidgetManager.createWidget(app, AppWidgetManager.getInstance(app), 4242)
        WidgetManager.saveWidgets(listOf(stale))
        val activity = Robolectric.buildActivity(WidgetsActivity::class.java).setup().get()
        // Opening the list prunes the stale entry, leaving storage empty and the empty state
        // visible.
        assertTrue(WidgetManager.getWidgets().isEmpty())
        assertEquals(android.view.View.VISIBLE, activity.findViewById<android.view.View>(R.id.scrollEmpty)!!.visibility)
        activity.findViewById<android.view.View>(R.id.icInformation)!!.performClick()
        assertEquals(WidgetInstructionsActivity::class.java.name, nextStarted()?.component?.className)
    }

    @Test
    fun aWidgetsUpdateIntervalIsSavedAndHandedBack() {
        val manager = AppWidgetManager.getInstance(app)
        // Unlike 4242, this id is registered with the shadow AppWidgetManager, so the widget
        // really exists.
        val id = shadowOf(manager).createWidget(QuotesWidget::class.java, R.layout.widget_quote)
        WidgetManager.saveWidgets(listOf(WidgetManager.createWidget(app, manager, id)))
        val intent = Intent(app, WidgetConfigurationActivity::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        val activity = Robolectric.buildActivity(WidgetConfigurationActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        tapCompose(activity, app.getString(ResourceIds.interval_hour_title))
        tapCompose(activity, app.getString(R.string.save))
        // The hourly interval is stored in milliseconds: 60 × 60 × 1000 = 3,600,000.
        assertEquals(3600000, WidgetManager.findWidget(id)?.updateTime)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // A widget that isn't stored has nothing to configure.
        val gone = Intent(app, WidgetConfigurationActivity::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id + 1)
        // Id + 1 was never stored, so the screen finishes as soon as it is set up.
        assertTrue(Robolectric.buildActivity(WidgetConfigurationActivity::class.java, gone).setup().get().isFinishing)
    }

    /**
     * Every Compose tap here passes a main-looper idle to tap, so work posted by Compose can run
     * between one tap and the next lookup.
     */
    private fun tapCompose(activity: Activity, text: String) = tap(activity, text) { ShadowLooper.idleMainLooper() }
}
