/*
 * Exercises the interruptions the home shows over its feed and the streak sheets, at three levels:
 * InterruptionRules and the DTO mapper on their own, FeedInterruptions.next reading the list kept
 * in the "interruptions" preferences, and whole QuotesHomeActivity instances under Robolectric.
 * processStart empties the remote pop-ups and clears the access date, so neither a pop-up nor the
 * rating sheet takes the shared sheet tag first. Interruption entries are written as JSON by
 * storeInterruptions before a home or the picker reads them. The streak tests send recovery links
 * through DeeplinkActivity, which leaves a streak in LocalStreakStore that the next home reads.
 */
package com.velmerel.vocabulary

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.interruptions.AppSection
import app.interruptions.Interruption
import app.interruptions.InterruptionTrigger
import app.interruptions.InterruptionType
import app.interruptions.toInterruption
import app.streak.LocalStreakStore
import com.velmerel.interruptions.model.InterruptionDto
import com.velmerel.managers.FeedManager
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.SettingsManager
import com.velmerel.view.components.DailyRemindersBottomSheetFragment
import com.velmerel.view.components.WhatsNewBottomSheetDialogFragment
import com.velmerel.view.deeplink.DeeplinkActivity
import com.velmerel.view.quotes.QuotesHomeActivity
import com.velmerel.view.quotes.StreakSheetKind
import dl.InterruptionManager
import feed.popup.FeedInterruptions
import feed.popup.InterruptionRules
import streak.data.StreakData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job 30: the interruptions the home shows over its feed, under the interruption rules. Job 108:
 * the streak sheets the home shows (the restore gift of a recovery link, the celebration).
 */
@RunWith(RobolectricTestRunner::class)
class InterruptionsStreakJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun processStart() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        ServiceLocator.initialize(app)
        SettingsManager.setFirstTimeApp(false)
        // No remote pop-up and no rating prompt compete with the interruptions.
        app.getSharedPreferences("popups", Context.MODE_PRIVATE).edit().putString("remote_popups_json", "[]").commit()
        // A null access date makes daysSinceAppAccess return -1, so no rating sheet can show.
        SettingsManager.appAccessDate = null
    }

    private fun storeInterruptions(vararg entries: String) {
        // clear() drops any list an earlier test stored, so each test sees only its own entries,
        // wrapped in an object under "app_interruptions".
        app.getSharedPreferences("interruptions", Context.MODE_PRIVATE).edit().clear()
            .putString("remote_config_json", """{"app_interruptions":[${entries.joinToString(",")}]}""").commit()
    }

    /**
     * Builds one entry as JSON and adds min_version only when one is given; entry("x", "swipe")
     * yields a bottom sheet for the home section with final_rank 1 and no version field.
     */
    private fun entry(id: String, trigger: String, type: String = "bottomSheet", rank: Int = 1, section: String = "home", minVersion: String? = null) =
        """{"id":"$id","interruption_type":"$type","trigger":"$trigger","app_section":"$section","final_rank":$rank""" +
            (minVersion?.let { ""","min_version":"$it"""" } ?: "") + "}"

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun sheetOf(home: QuotesHomeActivity) = home.supportFragmentManager.findFragmentByTag(QuotesHomeActivity.POPUP_SHEET_TAG)

    /**
     * Searches the view tree depth-first and returns the first ViewPager2 it finds, or null when
     * there is none.
     */
    private fun pager(view: View): ViewPager2? = when (view) {
        is ViewPager2 -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { pager(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun swipingTheFeedShowsTheDailyRemindersSheetOnceAndItsButtonAsksForNotifications() {
        // "battery" is no id the rules admit for a bottom sheet: only the reminders one shows.
        storeInterruptions(entry("battery", "swipe", rank = 0), entry("dailyReminderPermissions", "swipe", rank = 2))
        // Only a swipe trigger is stored, so opening the home must not show a sheet.
        val home = Robolectric.buildActivity(QuotesHomeActivity::class.java).setup().get()
        idle()
        assertNull(sheetOf(home))
        // The feed loads asynchronously: up to 40 waits of 250 ms, about 10 seconds, until the
        // feed has more than two items, so pages 1 and 2 exist to swipe to.
        repeat(40) {
            if (FeedManager.readOnlyState.value.items.size > 2) return@repeat
            Thread.sleep(250); idle()
        }
        val pager = pager(home.window.decorView)!!
        // Moving to page 1 without animation counts as the swipe that triggers the reminders
        // sheet.
        pager.setCurrentItem(1, false)
        idle()
        val sheet = sheetOf(home)
        assertTrue("shown: $sheet", sheet is DailyRemindersBottomSheetFragment)

        // The sheet's button posts its result; the home asks for the notification permission.
        home.supportFragmentManager.setFragmentResult(QuotesHomeActivity.DAILY_REMINDERS_RESULT, android.os.Bundle())
        (sheet as DailyRemindersBottomSheetFragment).dismissNow()
        idle()
        // The permission request is read back from Robolectric's record of the activity's last
        // request.
        assertTrue(Manifest.permission.POST_NOTIFICATIONS in shadowOf(home).lastRequestedPermission.requestedPermissions)

        // A second swipe shows nothing, since the reminders sheet already appeared once.
        pager.setCurrentItem(2, false)
        idle()
        assertNull("shown once", sheetOf(home))
    }

    @Test
    fun openingTheHomeShowsTheWhatsNewSheetOfAnAppOpenInterruption() {
        // An appOpen entry for the what's-new id shows its sheet as soon as the home is set up,
        // with no swipe.
        storeInterruptions(entry("wallpapersWhatsNew", "appOpen"))
        val home = Robolectric.buildActivity(QuotesHomeActivity::class.java).setup().get()
        idle()
        assertTrue("shown: ${sheetOf(home)}", sheetOf(home) is WhatsNewBottomSheetDialogFragment)
    }

    @Test
    fun rulesAdmitAnIdOnlyUnderItsOwnType() {
        fun of(id: String, type: InterruptionType) =
            Interruption(id, AppSection.Home, type, InterruptionTrigger.Swipe, emptyList(), 1, null)
        // The rules tie each id to its types: rateApp passes as a bottom sheet or toast but not as
        // a tooltip, streakRestoreGift passes as Dynamic, and battery fails even as a bottom
        // sheet.
        assertTrue(InterruptionRules.shouldShowInterruption(of("rateApp", InterruptionType.BottomSheet)))
        assertTrue(InterruptionRules.shouldShowInterruption(of("rateApp", InterruptionType.Toast)))
        assertTrue(InterruptionRules.shouldShowInterruption(of("streakRestoreGift", InterruptionType.Dynamic)))
        assertFalse(InterruptionRules.shouldShowInterruption(of("rateApp", InterruptionType.Tooltip)))
        assertFalse(InterruptionRules.shouldShowInterruption(of("battery", InterruptionType.BottomSheet)))
    }

    @Test
    fun mapperDropsUnknownTypesAndTriggersButKeepsUnknownSections() {
        // An unknown section maps to AppSection.Unknown and the nested condition lists are
        // flattened in order, while an unknown type such as "banner" or an unknown trigger such as
        // "shake" maps to null.
        val dto = InterruptionDto("rateApp", "bottomSheet", "swipe", "somewhere", listOf(listOf("a", "b"), listOf("c")), 3, null)
        val mapped = dto.toInterruption()!!
        assertEquals(AppSection.Unknown, mapped.section)
        assertEquals(listOf("a", "b", "c"), mapped.conditions)
        assertNull(dto.copy(interruptionType = "banner").toInterruption())
        assertNull(dto.copy(trigger = "shake").toInterruption())
    }

    @Test
    fun pickerSkipsOtherSectionsNewerVersionsAndUnreadableLists() {
        // A filter that admits everything, so only the picker's own checks decide.
        val any: (Interruption) -> Boolean = { true }
        storeInterruptions(
            entry("rateApp", "swipe", section = "topics", rank = 0),
            entry("voiceSelection", "swipe", minVersion = "99.0", rank = 1),
            entry("levelTestMain", "swipe", rank = 5),
            entry("dailyReminderPermissions", "swipe", rank = 4),
        )
        // rateApp is for another section and voiceSelection needs version 99.0; between the two
        // left, rank 4 beats rank 5, so a lower final_rank wins here.
        assertEquals("dailyReminderPermissions", FeedInterruptions.next(app, InterruptionTrigger.Swipe, any)?.id)
        // Every stored entry is a swipe, so an app-open pick finds none.
        assertNull(FeedInterruptions.next(app, InterruptionTrigger.AppOpen, any))
        // A forced interruption comes first, whatever its trigger.
        InterruptionManager.force("levelTestMain", null)
        assertEquals("levelTestMain", FeedInterruptions.next(app, InterruptionTrigger.AppOpen, any)?.id)

        // A kept list that can't be read falls back to the bundled one, which holds none.
        app.getSharedPreferences("interruptions", Context.MODE_PRIVATE).edit().putString("remote_config_json", "{not json").commit()
        // An unreadable kept list gives no pick for a swipe.
        assertNull(FeedInterruptions.next(app, InterruptionTrigger.Swipe, any))
    }

    @Test
    fun recoveryLinkKeepsAStreakThatTheHomesGiftSheetRestores() {
        // A current streak of 1 sits below the 5 that the recovery link carries.
        LocalStreakStore.setStreak(1)
        // The link's streak=5 is kept as the streak to recover, which the next home offers as the
        // restore gift.
        Robolectric.buildActivity(DeeplinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("vocabulary://open?recoverstreak&streak=5"))).setup()
        assertEquals(5, LocalStreakStore.recoverStreak())
        // Not made visible: the gift's flame loops forever, which Robolectric's looper can't idle through.
        val home = Robolectric.buildActivity(QuotesHomeActivity::class.java).create().start().resume().get()
        assertEquals(StreakSheetKind.RestoreGift, home.streakSheet)
        home.restoreStreak()
        // restoreStreak makes the kept value the current streak, clears it, and closes the home's
        // sheet.
        assertEquals(5, LocalStreakStore.current().count)
        assertNull(LocalStreakStore.recoverStreak())
        assertNull(home.streakSheet)

        // A link without a positive streak keeps none; a pending celebration shows once closed no more.
        Robolectric.buildActivity(DeeplinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("vocabulary://open?recoverstreak&streak=0"))).setup()
        // With streak=0 the link keeps nothing to recover.
        assertNull(LocalStreakStore.recoverStreak())
        LocalStreakStore.setCelebrationPending(true)
        val next = Robolectric.buildActivity(QuotesHomeActivity::class.java).create().start().resume().get()
        // A pending celebration opens the celebrate sheet, and closing it clears the pending flag.
        assertEquals(StreakSheetKind.Celebrate, next.streakSheet)
        next.closeCelebration()
        assertFalse(LocalStreakStore.isCelebrationPending())
    }

    @Test
    fun streakSheetsReadMilestonesGoalsAndCycles() {
        // At a streak of 7, type is 7 and the next goal is 14; at 5, type is 0 and the goal is 7;
        // at 31 the goal is 60; and one cycle gives level 2.
        assertEquals(7, StreakData(currentStreak = 7).type)
        assertEquals(14, StreakData(currentStreak = 7).nextGoal)
        assertEquals(0, StreakData(currentStreak = 5).type)
        assertEquals(7, StreakData(currentStreak = 5).nextGoal)
        assertEquals(60, StreakData(currentStreak = 31).nextGoal)
        assertEquals(2, StreakData(cycles = 1).level)
    }
}
