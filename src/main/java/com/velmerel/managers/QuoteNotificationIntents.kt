/*
 * Builds the intents and PendingIntents that notifications, widgets and menus use to open screens,
 * and starts a few activities, store pages or web pages directly. Most notification builders
 * target QuotesHomeActivity with their own action string, a SOURCE extra and often the quote, so
 * the home screen picks what to show from the action. Chat reminders go to BibleChatActivity and
 * the day-3 push goes to ShareEventActivity. PendingIntents with a time-based request code stay
 * separate per call. Those keyed by a reminder or widget id share one slot per id and action, and
 * FLAG_UPDATE_CURRENT swaps in the newest extras. The object declares no fields, so its calls need
 * no particular order.
 */
package com.velmerel.managers

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import app.res.DrawableIds
import app.res.ResourceIds
import com.velmerel.model.UserQuote
import com.velmerel.view.chat.BibleChatActivity
import com.velmerel.view.quotes.QuoteInfoActivity
import com.velmerel.view.quotes.QuotesHomeActivity
import com.velmerel.view.share.ShareActivity
import com.velmerel.view.share.ShareEventActivity
import com.velmerel.view.themes.unsplash.UnsplashPickerActivity
import app.model.misc.WidgetType
import experiments.Experiments
import org.json.JSONObject
import game.GameType
import helpers.IntentExtras
import app.screen.Logger
import app.screen.PendingIntentFlags
import utils.WidgetRefresher

object QuoteNotificationIntents {

    /**
     * Each call gets its own PendingIntent because the request code is the current time, so two
     * reminders posted at different times keep their own quote instead of the second overwriting
     * the first one's extras. The verse-of-the-day extra is only added when includeVotd is true,
     * so when it is false the key is absent rather than set to false.
     */
    fun quoteReminderIntent(context: Context, quote: UserQuote, includeVotd: Boolean): PendingIntent {
        val reminderIntent = Intent(context, QuotesHomeActivity::class.java).apply {
            action = "com.velmerel.reminder.ACTION_VIEW_QUOTE"
            putExtra(IntentExtras.NOTIFICATION_QUOTE, quote)
            putExtra(IntentExtras.SOURCE, "Notification Quote")
            if (includeVotd) {
                putExtra("extra_verse_of_the_day", true)
            }
            // With SINGLE_TOP plus CLEAR_TOP, an existing QuotesHomeActivity in the task has the
            // activities above it removed and receives this intent through onNewIntent instead of
            // being recreated.
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        // Long.toInt keeps only the low 32 bits, so the code wraps around but still differs
        // between calls in different milliseconds; two calls in the same millisecond with the same
        // action would share one PendingIntent.
        return PendingIntent.getActivity(
            context, System.currentTimeMillis().toInt(), reminderIntent, PendingIntentFlags.of(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    /**
     * Differs from the quote reminder by its action and by sending the game type as its enum name
     * string rather than the enum itself.
     */
    fun gameReminderIntent(context: Context, userQuote: UserQuote, gameType: GameType): PendingIntent {
        val gameIntent = Intent(context, QuotesHomeActivity::class.java).apply {
            action = "com.velmerel.reminder.ACTION_VIEW_GAME"
            putExtra(IntentExtras.NOTIFICATION_QUOTE, userQuote)
            putExtra(IntentExtras.GAME_TYPE, gameType.name)
            putExtra(IntentExtras.SOURCE, "Notification Quote")
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        return PendingIntent.getActivity(
            context, System.currentTimeMillis().toInt(), gameIntent, PendingIntentFlags.of(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    /**
     * Keyed by reminderId. The share, more-information and pronunciation taps of one reminder
     * still get three separate PendingIntents because their actions differ, while a later reminder
     * with the same id replaces the quote held by this share PendingIntent. The quote goes under
     * QUOTE here, not NOTIFICATION_QUOTE as in the reminder tap.
     */
    fun shareQuoteIntent(context: Context, reminderId: Int, quote: UserQuote): PendingIntent {
        val shareIntent = Intent(context, QuotesHomeActivity::class.java)
            .setAction("com.velmerel.reminders.ACTION_SHARE_QUOTE")
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra(IntentExtras.QUOTE, quote)
            .putExtra(IntentExtras.SOURCE, "Notification Share")
        return PendingIntent.getActivity(
            context, reminderId, shareIntent, PendingIntentFlags.of(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    /**
     * Keyed by the widget id, so each widget keeps its own share target; the quote goes under the
     * plain widget_message key, as in widgetQuoteIntent.
     */
    fun widgetShareIntent(context: Context, appWidgetId: Int, quote: UserQuote): PendingIntent {
        val shareIntent = Intent(context, QuotesHomeActivity::class.java)
            .setAction("com.velmerel.widgets.SHARE_QUOTE")
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra("widget_message", quote)
            .putExtra(IntentExtras.SOURCE, "Widget Share")
        return PendingIntent.getActivity(
            context, appWidgetId, shareIntent, PendingIntentFlags.of(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    /**
     * The defaults describe a standard, unpinned widget. This and widgetShareIntent both use the
     * widget id as the request code, yet stay separate because their actions differ.
     */
    fun widgetQuoteIntent(
        context: Context,
        appWidgetId: Int,
        quote: UserQuote,
        widgetType: WidgetType = WidgetType.standard,
        pinned: Boolean = false
    ): PendingIntent {
        // Besides the whole quote, the quote's text goes in separately as widget_word, and the
        // widget type goes in as its enum name.
        val viewIntent = Intent(context, QuotesHomeActivity::class.java)
            .setAction("com.velmerel.widgets.ACTION_VIEW_QUOTE")
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra(IntentExtras.SOURCE, "Widget")
            .putExtra("widget_message", quote)
            .putExtra("widget_type", widgetType.name)
            .putExtra("widget_word", quote.quote)
            .putExtra("extra_widget_pinned", pinned)
        return PendingIntent.getActivity(
            context, appWidgetId, viewIntent, PendingIntentFlags.of(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    /**
     * Same reminderId keying as shareQuoteIntent; only the action and the SOURCE value tell the
     * home screen to show details.
     */
    fun moreInfoIntent(context: Context, reminderId: Int, quote: UserQuote): PendingIntent {
        val moreIntent = Intent(context, QuotesHomeActivity::class.java)
            .setAction("com.velmerel.reminders.ACTION_MORE_INFORMATION")
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra(IntentExtras.QUOTE, quote)
            .putExtra(IntentExtras.SOURCE, "Notification More Information")
        return PendingIntent.getActivity(
            context, reminderId, moreIntent, PendingIntentFlags.of(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    /**
     * Same keying and quote extra as moreInfoIntent, with the pronunciation action instead.
     */
    fun hearPronunciationIntent(context: Context, reminderId: Int, quote: UserQuote): PendingIntent {
        val hearIntent = Intent(context, QuotesHomeActivity::class.java)
            .setAction("com.velmerel.reminders.ACTION_HEAR_PRONUNCIATION")
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra(IntentExtras.QUOTE, quote)
            .putExtra(IntentExtras.SOURCE, "Notification Hear Pronunciation")
        return PendingIntent.getActivity(
            context, reminderId, hearIntent, PendingIntentFlags.of(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    /**
     * decorate runs after the action and SOURCE are set, so it can add extras or overwrite either
     * of them. The flags are added afterwards, so SINGLE_TOP and CLEAR_TOP are present whatever
     * decorate does; for example, practiceIntent(ctx) { putExtra("x", 1) } yields the practice
     * action, the practice SOURCE, x=1 and both flags.
     */
    fun practiceIntent(
        context: Context,
        decorate: Intent.() -> Unit = {}
    ): PendingIntent {
        val practiceIntent = Intent(context, QuotesHomeActivity::class.java).apply {
            action = "com.velmerel.reminders.ACTION_PRACTICE"
            putExtra(IntentExtras.SOURCE, "Notification Practice")
            decorate()
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        return PendingIntent.getActivity(
            context, System.currentTimeMillis().toInt(), practiceIntent, PendingIntentFlags.of(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    fun writeQuoteIntent(context: Context): PendingIntent {
        val writeIntent = Intent(context, QuotesHomeActivity::class.java).apply {
            action = "com.velmerel.reminders.ACTION_WRITE_QUOTE"
            putExtra(IntentExtras.SOURCE, "Notification Add Own")
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        return PendingIntent.getActivity(
            context, System.currentTimeMillis().toInt(), writeIntent, PendingIntentFlags.of(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    /**
     * Carries no action and no extras, so the home screen receives nothing but the flags.
     */
    fun homeIntent(context: Context): PendingIntent {
        val intent = Intent(context, QuotesHomeActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        return PendingIntent.getActivity(
            context, System.currentTimeMillis().toInt(), intent, PendingIntentFlags.of(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    /**
     * This and dailyChatIntent both target BibleChatActivity and differ only in their action,
     * ORIGIN and SOURCE values.
     */
    fun prayerChatIntent(context: Context): PendingIntent {
        val intent = Intent(context, BibleChatActivity::class.java).apply {
            action = "com.velmerel.reminders.ACTION_OPEN_CHAT_PRAYER"
            putExtra(IntentExtras.ORIGIN, "Prayer moments")
            putExtra(IntentExtras.SOURCE, "Notification Prayer Moments")
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        return PendingIntent.getActivity(
            context, System.currentTimeMillis().toInt(), intent, PendingIntentFlags.of(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    fun dailyChatIntent(context: Context): PendingIntent {
        val intent = Intent(context, BibleChatActivity::class.java).apply {
            action = "com.velmerel.reminders.ACTION_OPEN_CHAT"
            putExtra(IntentExtras.ORIGIN, "Daily Chat Reminder")
            putExtra(IntentExtras.SOURCE, "Notification Daily Chat")
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        return PendingIntent.getActivity(
            context, System.currentTimeMillis().toInt(), intent, PendingIntentFlags.of(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    /**
     * origin is passed through unchanged as ORIGIN, and no SOURCE extra is set.
     */
    fun calendarIntent(context: Context, origin: String): PendingIntent {
        val intent = Intent(context, QuotesHomeActivity::class.java).apply {
            action = "com.velmerel.advent.ACTION_OPEN_CALENDAR"
            putExtra(IntentExtras.ORIGIN, origin)
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        return PendingIntent.getActivity(
            context, System.currentTimeMillis().toInt(), intent, PendingIntentFlags.of(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    fun day3SharePushIntent(context: Context, title: String, message: String): PendingIntent {
        // Points at a drawable bundled in this app through an android.resource URI built from the
        // package name and the drawable id; it is handed on as the share image URL string.
        val uri = Uri.parse("android.resource://${context.packageName}/${DrawableIds.day3NotificationPreview}")
        // The tracking parameters travel as one JSON string holding the current experiment
        // variant's name and a fixed asset id.
        val tpJson = JSONObject(
            mapOf("variant" to Experiments.variant().name, "assetId" to "day_3_notification_preview")
        ).toString()
        val intent = Intent(context, ShareEventActivity::class.java).apply {
            action = "com.velmerel.share.ACTION_OPEN_SHARE_EVENT"
            putExtra("type", "ShareEvent")
            putExtra("share_title", title)
            putExtra("share_message", message)
            putExtra("share_image_url", uri.toString())
            putExtra("share_tracking_event", "Day3SharePush - Opened")
            putExtra("share_tracking_params", tpJson)
            putExtra("share_origin", "day3")
            // The message is stored twice, under share_message and body, so a reader of either key
            // gets the same text.
            putExtra("body", message)
            putExtra("notified", true)
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        return PendingIntent.getActivity(
            context, System.currentTimeMillis().toInt(), intent, PendingIntentFlags.of(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    fun sundayWrapIntent(context: Context, readCount: Int): PendingIntent {
        val intent = Intent(context, QuotesHomeActivity::class.java).apply {
            action = "com.velmerel.reminders.ACTION_SUNDAY_WRAP"
            putExtra(IntentExtras.ORIGIN, "SundayWrap")
            putExtra(IntentExtras.SOURCE, "Notification Sunday Wrap")
            putExtra("read_count", readCount)
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        return PendingIntent.getActivity(
            context, System.currentTimeMillis().toInt(), intent, PendingIntentFlags.of(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    /**
     * Returns null when the package manager has no launcher entry for this app's own package.
     */
    fun getAppLaunchIntent(context: Context): Intent? =
        context.packageManager.getLaunchIntentForPackage(context.packageName)

    fun openHome(context: Context) {
        val intent = Intent(context, QuotesHomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        context.startActivity(intent)
    }

    fun onMonkeyTapsAppTapped(context: Context, packageName: String) {
        // Tracking runs before the store is opened, so both events are recorded whether or not a
        // store page then opens.
        Analytics.trackScreen("MonkeyTaps View")
        Analytics.trackEventWithPair("MonkeyTaps Screen - App Cell Tapped", "App" to packageName)
        openAppStore(context, packageName)
    }

    fun openQuoteInfo(context: Context, text: String) {
        // The activity is launched only when QuoteUtils.extractQuoteText finds something in text,
        // and the raw text, not the extracted part, is what QuoteInfoActivity receives.
        if (QuoteUtils.extractQuoteText(text) != null) {
            WidgetRefresher.launch(context, Intent(context, QuoteInfoActivity::class.java).apply { putExtra(IntentExtras.QUOTE, text) })
        }
    }

    fun startShare(
        origin: Activity,
        quote: UserQuote,
        theme: String,
        shareOrigin: String,
        categoryContext: String? = null,
        categoryName: String? = null
    ) {
        // The two category extras are put even when null, so the share screen sees those keys
        // present with null values.
        WidgetRefresher.launch(origin, Intent(origin, ShareActivity::class.java).apply {
            putExtra(IntentExtras.QUOTE, quote)
            putExtra(IntentExtras.THEME, theme)
            putExtra(IntentExtras.ORIGIN, shareOrigin)
            putExtra(IntentExtras.CATEGORY_CONTEXT, categoryContext)
            putExtra(IntentExtras.CATEGORY_NAME, categoryName)
        })
    }

    fun onNotificationUpdateTapped(context: Context, packageName: String) {
        Analytics.trackScreen("Notification Update - Tapped")
        openAppStore(context, packageName)
    }

    /**
     * Web form of the store listing, also used as the fallback target in openAppStore.
     */
    fun playStoreUrl(packageName: String): String =
        "https://play.google.com/store/apps/details?id=$packageName"

    // Tries the Play Store app first and falls back to the web page
    fun openAppStore(context: Context, packageName: String) {
        val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl(packageName)))
        // Any failure of the market intent, such as no app handling market links, triggers the web
        // intent; if that also fails, the error is dropped without logging.
        runCatching { ContextCompat.startActivity(context, marketIntent, null) }
            .onFailure { runCatching { ContextCompat.startActivity(context, webIntent, null) } }
    }

    fun unsplashPickerIntent(context: Context): Intent = UnsplashPickerActivity.newIntent(context, false)

    /**
     * Starts the same screen with the same action and extras as the quoteReminderIntent tap, minus
     * the verse-of-the-day flag, directly rather than through a PendingIntent.
     */
    fun openQuoteReminder(context: Context, quote: UserQuote) {
        context.startActivity(Intent(context, QuotesHomeActivity::class.java).apply {
            action = "com.velmerel.reminder.ACTION_VIEW_QUOTE"
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra(IntentExtras.NOTIFICATION_QUOTE, quote)
            putExtra(IntentExtras.SOURCE, "Notification Quote")
        })
    }

    /**
     * Opens the store listing of this app itself.
     */
    fun openOwnApp(context: Context) = openAppStore(context, context.packageName)

    /** Opens the page at [url] (the author's page) in the browser; see [openUrl]. */
    fun open(context: Context, url: String) = openUrl(context, url)

    /**
     * Any exception from starting the view intent, such as no browser being installed, is logged
     * and swallowed, so callers get no sign of failure.
     */
    fun openUrl(context: Context, url: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            Logger.logError(e)
        }
    }

    /**
     * The touch is tracked first. If the advertised app is installed with a launcher entry it
     * opens directly, otherwise its store page opens.
     */
    fun openCustomAppAd(packageName: String, activity: Activity) {
        Analytics.trackEventWithPair("Custom App Ad Touched", "App" to packageName)
        val intent = activity.packageManager.getLaunchIntentForPackage(packageName)
        if (intent != null) activity.startActivity(intent) else openAppStore(activity, packageName)
    }

    /**
     * The URL comes from the string resource ResourceIds.resourceLinkUrl; unlike openUrl, nothing
     * here catches a failure to start the activity.
     */
    fun openResourceLink(activity: Activity) =
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(ResourceIds.resourceLinkUrl))))

    /** Opens the main paywall over [activity], rising from the bottom like a modal. */
    fun showPremium(activity: Activity) {
        // IntentFactory supplies the target intent and SOURCE is fixed to Menu; the animations are
        // set right after startActivity so they apply to this transition.
        val intent = IntentFactory.createIntent(activity)
        intent.putExtra(IntentExtras.SOURCE, "Menu")
        activity.startActivity(intent)
        activity.overridePendingTransition(anim.Anims.verticalEnter, anim.Anims.verticalExit)
    }

    /**
     * The tap of the routine-done notification. The tree has no routine-done screen, so it opens
     * the home with the routine-done action, in its own PendingIntent (time-based request code).
     */
    fun routineDoneIntent(context: Context): PendingIntent {
        // Sets only the action, with no SOURCE or other extras.
        val intent = Intent(context, QuotesHomeActivity::class.java).apply {
            action = "com.velmerel.reminders.ACTION_ROUTINE_DONE"
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        return PendingIntent.getActivity(
            context, System.currentTimeMillis().toInt(), intent, PendingIntentFlags.of(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }
}
