/*
 * Builds the Intents and PendingIntents that open the app's screens from notifications, widgets
 * and in-app buttons, and starts a few of them directly. Most builders target QuotesHomeActivity
 * with an action string and extras that the receiving activity must read under the same keys.
 * PendingIntent builders either take the caller's request code or derive one from the clock, then
 * pass FLAG_UPDATE_CURRENT through PendingIntentFlags.flags. The store, URL and app-launch helpers
 * route through openAppStore, which falls back from the market scheme to a web page.
 */
package com.velmerel.managers

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import app.game.ActiveItem
import app.model.misc.WidgetType
import app.resources.DrawableIds
import com.velmerel.vocabulary.R.string as StringIds
import app.screen.AppConstants
import app.screen.Logger
import app.screen.PendingIntentFlags
import app.screen.startVerticalTransition
import app.share.ShareModalVariants
import com.velmerel.model.UserQuote
import com.velmerel.view.chat.BibleChatActivity
import com.velmerel.view.quotes.QuoteInfoActivity
import com.velmerel.view.quotes.QuotesHomeActivity
import com.velmerel.view.share.ShareActivity
import com.velmerel.view.share.ShareEventActivity
import com.velmerel.view.themes.unsplash.UnsplashPickerActivity
import org.json.JSONObject

/**
 * Stateless singleton, so its builders can be called from any context without setup or call order.
 */
object NotificationIntents {

    // Default practice decoration: leaves the intent unchanged.
    private fun Intent.requireIntent() {}

    /**
     * Opens the home screen on a game for a reminder, carrying the quote, the game kind and a
     * fixed source label for analytics.
     */
    fun createGameReminderIntent(
        context: Context,
        userQuote: UserQuote,
        gameType: ActiveItem
    ): PendingIntent {
        val intent = Intent(context, QuotesHomeActivity::class.java).apply {
            action = "com.velmerel.reminder.ACTION_VIEW_GAME"
            putExtra(AppConstants.notificationMessageKey, userQuote)
            // The enum is stored by its name string, so the receiver has to map it back by name,
            // and renaming a constant breaks older pending notifications.
            putExtra(AppConstants.gameTypeKey, gameType.name)
            putExtra(AppConstants.sourceKey, "Notification Quote")
            // Assigning flags replaces any set earlier. CLEAR_TOP with SINGLE_TOP reuses a running
            // home activity, delivering the intent through onNewIntent instead of stacking a new
            // copy.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }

        // The request code is the clock in milliseconds truncated to its low 32 bits. Each
        // reminder therefore usually gets its own PendingIntent, and FLAG_UPDATE_CURRENT does not
        // overwrite the extras of one already posted.
        return PendingIntent.getActivity(
            context,
            System.currentTimeMillis().toInt(),
            intent,
            PendingIntentFlags.flags(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }


    fun createQuoteReminderIntent(context: Context, quote: UserQuote, fromOwnCategory: Boolean): PendingIntent {
        val intent = Intent(context, QuotesHomeActivity::class.java).apply {
            // The action prefix is com.velmerel.reminder, while several other actions use
            // com.velmerel.reminders. The receiving side must compare against the exact string.
            action = "com.velmerel.reminder.ACTION_VIEW_QUOTE"
            putExtra(AppConstants.notificationMessageKey, quote)
            putExtra(AppConstants.sourceKey, "Notification Quote")

            // The verse-of-the-day extra is added only when true; otherwise it is absent, and the
            // receiver falls back to whatever default it reads with.
            if (fromOwnCategory) {
                putExtra("extra_verse_of_the_day", true)
            }
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        return PendingIntent.getActivity(
            context,
            System.currentTimeMillis().toInt(),
            intent, PendingIntentFlags.flags(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }


    /**
     * Uses the caller's request code. A second call with the same code resolves to the same
     * PendingIntent, because the action and component match, and FLAG_UPDATE_CURRENT swaps in the
     * newer quote.
     */
    fun createShareQuoteIntent(context: Context, requestCode: Int, quote: UserQuote): PendingIntent = PendingIntent.getActivity(
        context,
        requestCode,
        Intent(context, QuotesHomeActivity::class.java).setAction("com.velmerel.reminders.ACTION_SHARE_QUOTE").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra(AppConstants.extraQuote, quote).putExtra(AppConstants.sourceKey, "Notification Share"),
        PendingIntentFlags.flags(PendingIntent.FLAG_UPDATE_CURRENT)
    )


    /**
     * Widget share puts the quote under "widget_message" rather than AppConstants.extraQuote, so
     * it is read differently from the notification share.
     */
    fun createWidgetShareIntent(context: Context, requestCode: Int, quote: UserQuote): PendingIntent = PendingIntent.getActivity(
        context,
        requestCode,
        Intent(context, QuotesHomeActivity::class.java).setAction("com.velmerel.widgets.SHARE_QUOTE").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("widget_message", quote).putExtra(AppConstants.sourceKey, "Widget Share"),
        PendingIntentFlags.flags(PendingIntent.FLAG_UPDATE_CURRENT),
    )


    /**
     * By default this targets a standard, unpinned widget. The widget type travels as its enum
     * name and the pinned state as a boolean extra.
     */
    fun createWidgetIntent(
        context: Context,
        requestCode: Int,
        quote: UserQuote,
        widgetType: WidgetType = WidgetType.standard,
        widgetPinned: Boolean = false
    ): PendingIntent = PendingIntent.getActivity(
        context, requestCode,
        Intent(context, QuotesHomeActivity::class.java)
            .setAction("com.velmerel.widgets.ACTION_VIEW_QUOTE")
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .putExtra(AppConstants.sourceKey, "Widget")
            .putExtra("widget_message", quote)
            .putExtra("widget_type", widgetType.name)
            .putExtra("widget_word", quote.quote)
            .putExtra("extra_widget_pinned", widgetPinned), PendingIntentFlags.flags(
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    )


    fun getPlayStoreUrl(packageName: String): String = "https://play.google.com/store/apps/details?id=$packageName"

    fun createUnsplashPickerIntent(context: Context): Intent{ return  UnsplashPickerActivity.createIntent(context, false) }

    /**
     * Returns null when the package manager finds no launchable activity for this app.
     */
    fun getLaunchIntent(context: Context): Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)


    /**
     * Tries the store app first and a browser page second. Neither failure reaches the caller.
     */
    fun openAppStore(context: Context, packageName: String) {
        val marketIntent = Intent(
            Intent.ACTION_VIEW,
            android.net.Uri.parse("market://details?id=$packageName")
        )
        val browserIntent = Intent(
            Intent.ACTION_VIEW,
            android.net.Uri.parse(getPlayStoreUrl(packageName))
        )
        // runCatching turns a failed start, such as no activity handling the market scheme, into a
        // failure that recover can act on.
        runCatching {
            ContextCompat.startActivity(
                context,
                marketIntent,
                null
            )
        }.recover {
            // The inner runCatching swallows a failure of the browser fallback too. If both fail,
            // nothing opens and nothing is logged.
            runCatching {
                ContextCompat.startActivity(
                    context,
                    browserIntent,
                    null
                )
            }

        }
    }

    /**
     * Starts the same quote action as createQuoteReminderIntent right away, without a
     * PendingIntent and without the verse-of-the-day extra.
     */
    fun startQuoteActivity(context: Context, quote: UserQuote) {
        val intent = Intent(context, QuotesHomeActivity::class.java).apply {
            action = "com.velmerel.reminder.ACTION_VIEW_QUOTE"
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra(AppConstants.notificationMessageKey, quote)
            putExtra(AppConstants.sourceKey, "Notification Quote")
        }
        context.startActivity(intent)
    }


    /**
     * Logs the tap, then opens the advertised app if it is installed and its store page if it is
     * not.
     */
    fun openCustomAppAd(packageName: String, activity: Activity) {
        Analytics.logEvent("Custom App Ad Touched", "App" to packageName)

        val launchIntent = activity.packageManager
            .getLaunchIntentForPackage(packageName)

        // A non-null launch intent means the package is installed and has a launcher entry.
        if (launchIntent != null) {
            activity.startActivity(launchIntent)
        } else {
            openAppStore(activity, packageName)
        }
    }

    /**
     * The target address comes from a string resource. Unlike openUrl, a failure to start here is
     * not caught.
     */
    fun openExternalLink(activity: Activity) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, activity.getString(StringIds.externalLinkUrl).toUri()))
    }


    /**
     * Has no action or extras, so the home activity gets a plain intent, and an existing instance
     * is reused through the clear-top and single-top flags.
     */
    fun openHomeScreen(context: Context) {
        context.startActivity(Intent(context, QuotesHomeActivity::class.java).apply {
            this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        })
    }


    /**
     * Logs two analytics events before leaving for the store page of the tapped app.
     */
    fun openMonkeyTapsApp(context: Context, packageName: String) {
        Analytics.logEvent("MonkeyTaps View")
        Analytics.logEvent(
            "MonkeyTaps Screen - App Cell Tapped",
            "App" to packageName
        )
        openAppStore(context, packageName)
    }


    /**
     * Opens the store page for this app's own package.
     */
    fun openOwnApp(context: Context) {
        val packageName = context.packageName
        openAppStore(context, packageName)
    }

    /**
     * Opens the info screen only when QuoteManager.extractQuoteText returns non-null for the text.
     * A null result means nothing happens.
     */
    fun openQuoteInfo(context: Context, text: String) {
        QuoteManager.extractQuoteText(text)?.let {
            val intent = Intent(
                context,
                QuoteInfoActivity::class.java
            ).apply {
                // The extracted value only gates the call. The full original text is what the info
                // screen receives.
                putExtra(AppConstants.extraQuote, text)
            }
            context.startVerticalTransition(intent)
        }
    }

    /**
     * Starts the share screen with the quote, theme and origin, using the vertical transition
     * helper.
     */
    fun openShareScreen(
        origin: Activity,
        quote: UserQuote,
        theme: String,
        shareOrigin: String,
        categoryExtra: String? = null,
        themeExtra: String? = null
    ) {
        val intent = Intent(origin, ShareActivity::class.java).apply {
            putExtra(AppConstants.extraQuote, quote)
            putExtra(AppConstants.extraTheme, theme)
            putExtra(AppConstants.originKey, shareOrigin)
            // The optional category and sub-origin may be null. They are still written as null
            // string extras, which getStringExtra reads back as null.
            putExtra(AppConstants.extraCategoryKey, categoryExtra)
            putExtra(AppConstants.extraSuborigin, themeExtra)
        }
        origin.startVerticalTransition(intent)
    }


    /**
     * Logs the tap on the update notification, then opens the store page for the given package.
     */
    fun openAppFromUpdate(context: Context, packageName: String) {
        Analytics.logEvent("Notification Update - Tapped")
        openAppStore(context, packageName)
    }


    /**
     * Any exception from parsing or starting the view intent, including no app to handle it, is
     * logged and ignored.
     */
    fun openUrl(context: Context, url: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, url.toUri()))
        } catch (e: Exception) {
            Logger.d(e)
        }
    }


    /**
     * Same shape as the share intent but with its own action. The caller's request code and
     * FLAG_UPDATE_CURRENT decide whether an earlier pending tap is replaced.
     */
    fun createHearPronunciationIntent(context: Context, requestCode: Int, quote: UserQuote): PendingIntent = PendingIntent.getActivity(
        context,
        requestCode,
        Intent(context, QuotesHomeActivity::class.java).setAction("com.velmerel.reminders.ACTION_HEAR_PRONUNCIATION").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra(AppConstants.extraQuote, quote).putExtra(AppConstants.sourceKey, "Notification Hear Pronunciation"),
        PendingIntentFlags.flags(PendingIntent.FLAG_UPDATE_CURRENT)
    )


    /**
     * The action and source label are the only differences from the pronunciation intent, so the
     * receiver tells them apart by action.
     */
    fun createMoreInfoIntent(context: Context, requestCode: Int, quote: UserQuote): PendingIntent = PendingIntent.getActivity(
        context,
        requestCode,
        Intent(context, QuotesHomeActivity::class.java).setAction("com.velmerel.reminders.ACTION_MORE_INFORMATION").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra(AppConstants.extraQuote, quote).putExtra(AppConstants.sourceKey, "Notification More Information"),
        PendingIntentFlags.flags(PendingIntent.FLAG_UPDATE_CURRENT)
    )


    /**
     * The calendar intent carries only an origin and sets no sourceKey, unlike the reminder
     * intents.
     */
    fun createCalendarIntent(context: Context, origin: String): PendingIntent {
        val intent = Intent(context, QuotesHomeActivity::class.java).apply {
            action = "com.velmerel.advent.ACTION_OPEN_CALENDAR"
            putExtra(AppConstants.originKey, origin)
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }

        return PendingIntent.getActivity(
            context,
            System.currentTimeMillis().toInt(),
            intent,
            PendingIntentFlags.flags(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    /**
     * Opens the chat activity directly rather than the home screen, tagged with a daily-chat
     * origin and source.
     */
    fun createDailyChatIntent(context: Context): PendingIntent {
        val intent = Intent(context, BibleChatActivity::class.java).apply {
            action = "com.velmerel.reminders.ACTION_OPEN_CHAT"
            putExtra(AppConstants.originKey, "Daily Chat Reminder")
            putExtra(AppConstants.sourceKey, "Notification Daily Chat")
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }

        return PendingIntent.getActivity(
            context,
            System.currentTimeMillis().toInt(),
            intent,
            PendingIntentFlags.flags(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    /**
     * Uses the same chat activity as createDailyChatIntent, but with a different action and labels
     * so the chat screen can tell prayer reminders apart.
     */
    fun createPrayerChatIntent(context: Context): PendingIntent{
        val intent = Intent(context, BibleChatActivity::class.java).apply {
            action = "com.velmerel.reminders.ACTION_OPEN_CHAT_PRAYER"
            putExtra(AppConstants.originKey, "Prayer moments")
            putExtra(AppConstants.sourceKey, "Notification Prayer Moments")
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }

        return PendingIntent.getActivity(
            context,
            System.currentTimeMillis().toInt(),
            intent,
            PendingIntentFlags.flags(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }


    /**
     * Plain home intents all filter-equal one another, so only the time-based request code keeps
     * them as separate PendingIntents.
     */
    fun createHomeIntent(context: Context): PendingIntent = PendingIntent.getActivity(
        context, System.currentTimeMillis().toInt(),
        Intent(context, QuotesHomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP),
        PendingIntentFlags.flags(PendingIntent.FLAG_UPDATE_CURRENT)
    )


    fun createWriteQuoteIntent(context: Context): PendingIntent{
        val intent = Intent(context, QuotesHomeActivity::class.java).apply {
            action = "com.velmerel.reminders.ACTION_WRITE_QUOTE"
            putExtra(AppConstants.sourceKey, "Notification Add Own")
            // addFlags on a fresh Intent gives the same flags as the assignment used elsewhere.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }

        return PendingIntent.getActivity(
            context,
            System.currentTimeMillis().toInt(),
            intent,
            PendingIntentFlags.flags(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }


    /**
     * The decorate hook lets a caller change the intent before it is wrapped. The default does
     * nothing to it.
     */
    fun createPracticeIntent(
        context: Context,
        decorate: (Intent) -> Unit = { it.requireIntent() }
    ): PendingIntent {
        val intent = Intent(context, QuotesHomeActivity::class.java).apply {
            action = "com.velmerel.reminders.ACTION_PRACTICE"
            putExtra(AppConstants.sourceKey, "Notification Practice")
        }
        // The decorator runs after the action and source are set, so it can override them, and
        // before the flags are added.
        decorate(intent)

        // addFlags ORs these in, so any flags the decorator set are kept rather than replaced.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

        return PendingIntent.getActivity(
            context, System.currentTimeMillis().toInt(), intent,
            PendingIntentFlags.flags(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    fun createSundayWrapIntent(context: Context, readCount: Int): PendingIntent {
        val intent = Intent(context, QuotesHomeActivity::class.java).apply {
            action = "com.velmerel.reminders.ACTION_SUNDAY_WRAP"
            putExtra(AppConstants.originKey, "SundayWrap")
            putExtra(AppConstants.sourceKey, "Notification Sunday Wrap")
            // Carries the weekly read count as an int extra for the wrap-up screen to show.
            putExtra("read_count", readCount)
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }

        return PendingIntent.getActivity(
            context, System.currentTimeMillis().toInt(), intent,
            PendingIntentFlags.flags(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    /**
     * Builds the share-event screen intent with a bundled preview image and analytics tracking
     * data.
     */
    fun createShareEventIntent(
        context: Context,
        title: String,
        message: String
    ): PendingIntent {
        // Builds an android.resource URI from the package name and the drawable's numeric id.
        // Parsing it and converting back to a string normalizes it into the form the image extra
        // expects.
        val imageUrl = "android.resource://${context.packageName}/${DrawableIds.shareEventPreview}".toUri().toString()

        // The tracking parameters are serialized to a JSON string, because extras here carry
        // strings. The variant is read at build time, not when the notification is tapped.
        val trackingParamsJson = JSONObject(
            mapOf(
                "variant" to ShareModalVariants.currentVariant().name,
                "assetId" to "day_3_notification_preview"
            )
        ).toString()

        val intent = Intent(context, ShareEventActivity::class.java).apply {
            action = "com.velmerel.share.ACTION_OPEN_SHARE_EVENT"
            putExtra("type", "ShareEvent")
            putExtra("share_title", title)
            putExtra("share_message", message)
            putExtra("share_image_url", imageUrl)
            putExtra("share_tracking_event", "Day3SharePush - Opened")
            putExtra("share_tracking_params", trackingParamsJson)
            putExtra("share_origin", "day3")
            // The message is stored twice, under "share_message" and "body", so readers using
            // either key find it.
            putExtra("body", message)
            putExtra("notified", true)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }

        return PendingIntent.getActivity(
            context,
            System.currentTimeMillis().toInt(),
            intent,
            PendingIntentFlags.flags(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

}
