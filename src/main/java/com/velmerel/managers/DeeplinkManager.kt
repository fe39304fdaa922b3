/*
 * Turns an incoming launch (a VIEW or SEND intent, a tapped notification or a home-screen
 * shortcut) into navigation inside the app. Callers first store the pending launch in the object's
 * shared action, uri and extras through setIntent, setUri or handleNotification, and then call
 * handleDeeplink once with an activity and a callback. handleDeeplink tries its cases in order and
 * either starts an activity itself or passes a DeeplinkAction to the callback. It then logs
 * analytics and clears the stored state, so the same launch is not handled twice. The shortcut
 * builders produce links that later come back through this same path, tagged with a shortcut
 * origin.
 */
package com.velmerel.managers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import account.SimpleAccountRepository
import utils.DateUtils
import helpers.IntentExtras
import app.screen.Logger
import app.core.Navigation
import app.core.StatsManager
import app.screen.TransitionType as Transition
import app.core.decode
import app.uuid.AccountManager as SupabaseManager
import com.velmerel.advent.AdventCalendarManager
import com.velmerel.model.Placeholder
import com.velmerel.model.UserQuote
import com.velmerel.view.advent.AdventCalendarActivity
import com.velmerel.view.menu.MainMenuActivity
import com.velmerel.view.menu.appicons.AppIconActivity
import com.velmerel.view.practice.PracticeActivity
import com.velmerel.view.menu.collections.CollectionsActivity
import com.velmerel.view.menu.settings.login.AccountActivity
import com.velmerel.view.menu.settings.login.AccountSupabaseActivity
import com.velmerel.view.menu.settings.login.LoginActivity
import com.velmerel.view.menu.settings.subscription.ManageSubscriptionActivity
import com.velmerel.view.quotes.QuotesHomeActivity
import com.velmerel.view.refund.RefundActivity
import com.velmerel.view.stats.StatsActivity
import com.velmerel.remoteconfig.RemoteConfig
import config.RemoteConfigValue
import placeholders.containsPlaceholder as isName
import menu.MenuScreen
import menu.MenuSection
import com.velmerel.view.practice.PracticeActivity.PracticeType
import com.velmerel.vocabulary.R
import sharing.TrackingParams
import app.screen.BaseActivity
import java.util.UUID
import serialization.JsonProvider

object DeeplinkManager {

    /**
     * Intent action of the pending launch. handleDeeplink compares it against ACTION_SEND and the
     * two notification action strings, and it is null when nothing is pending and after handling.
     */
    private var action: String? = null
    /**
     * Link of the pending launch. Its string form and path segments drive most of the matching in
     * handleDeeplink.
     */
    private var uri: Uri? = null
    /**
     * Extras of the pending launch, never null. Bundle.EMPTY stands in when the intent or
     * notification has none, so reads such as getString simply return null.
     */
    private var extras: Bundle = Bundle.EMPTY

    /**
     * A link counts as coming from a launcher shortcut only when its origin query parameter equals
     * "shortcut", which is exactly what the builders below append. A null uri yields false.
     */
    private fun isShortcut(uri: Uri?): Boolean {
        return uri?.getQueryParameter(IntentExtras.ORIGIN) == "shortcut"
    }

    fun saleShortcutIntent(context: Context): Intent {
        val customUri = Uri.Builder()
            .scheme(context.getString(R.string.deeplink_scheme))
            .authority(context.getString(R.string.deeplink_host))
            .path("sale")
            .appendQueryParameter(
                IntentExtras.ORIGIN,
                "shortcut"
            )
            .build()

        // setPackage keeps the VIEW intent inside this app instead of offering other handlers.
        // NEW_TASK with CLEAR_TASK makes the shortcut start from a fresh task, because a shortcut
        // launches from outside any activity.
        return Intent(Intent.ACTION_VIEW, customUri).apply {
            setPackage(context.packageName)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
    }

    /**
     * Same shape as the sale shortcut with the path "practice". The practice case logs the
     * practice shortcut event because of the origin parameter.
     */
    fun practiceShortcutIntent(context: Context): Intent {
        val customUri = Uri.Builder()
            .scheme(context.getString(R.string.deeplink_scheme))
            .authority(context.getString(R.string.deeplink_host))
            .path("practice")
            .appendQueryParameter(
                IntentExtras.ORIGIN,
                "shortcut"
            )
            .build()

        return Intent(Intent.ACTION_VIEW, customUri).apply {
            setPackage(context.packageName)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
    }

    /**
     * Shortcut link for the reminders screen. The reminders case logs a shortcut event only when
     * the origin parameter is present, so ordinary reminder links open the same screen without
     * that event.
     */
    fun remindersShortcutIntent(context: Context): Intent {
        val customUri = Uri.Builder()
            .scheme(context.getString(R.string.deeplink_scheme))
            .authority(context.getString(R.string.deeplink_host))
            .path("reminders")
            .appendQueryParameter(
                IntentExtras.ORIGIN,
                "shortcut"
            )
            .build()

        return Intent(Intent.ACTION_VIEW, customUri).apply {
            setPackage(context.packageName)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
    }

    /**
     * Shortcut link for stats. The stats case still opens nothing when StatsManager reports stats
     * as disabled.
     */
    fun statsShortcutIntent(context: Context): Intent {
        val customUri = Uri.Builder()
            .scheme(context.getString(R.string.deeplink_scheme))
            .authority(context.getString(R.string.deeplink_host))
            .path("stats")
            .appendQueryParameter(
                IntentExtras.ORIGIN,
                "shortcut"
            )
            .build()

        return Intent(Intent.ACTION_VIEW, customUri).apply {
            setPackage(context.packageName)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
    }

    /**
     * Shortcut link for wallpapers. It opens nothing if the remote exclusions list "wallpapers".
     */
    fun wallpapersShortcutIntent(context: Context): Intent {
        val customUri = Uri.Builder()
            .scheme(context.getString(R.string.deeplink_scheme))
            .authority(context.getString(R.string.deeplink_host))
            .path("wallpapers")
            .appendQueryParameter(
                IntentExtras.ORIGIN,
                "shortcut"
            )
            .build()

        return Intent(Intent.ACTION_VIEW, customUri).apply {
            setPackage(context.packageName)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
    }

    /**
     * Shortcut link for the widgets screen inside the More tab. It logs its own shortcut event in
     * the widgets case.
     */
    fun widgetsShortcutIntent(context: Context): Intent {
        val customUri = Uri.Builder()
            .scheme(context.getString(R.string.deeplink_scheme))
            .authority(context.getString(R.string.deeplink_host))
            .path("widgets")
            .appendQueryParameter(
                IntentExtras.ORIGIN,
                "shortcut"
            )
            .build()

        return Intent(Intent.ACTION_VIEW, customUri).apply {
            setPackage(context.packageName)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
    }

    /**
     * Consumes the pending launch stored by setIntent, setUri or handleNotification and returns
     * whether it was handled. Cases are tested top to bottom and only the first match runs, so a
     * link that matches an earlier pattern never reaches a later one, even if that earlier case
     * leaves handled false. Screens are either launched here with Navigation.launch or delegated
     * to handleAction, whose caller decides how to show Navigate, Sale, Share or Ad.
     */
    fun handleDeeplink(activity: BaseActivity, handleAction: (DeeplinkAction) -> Unit): Boolean {
        Logger.debug("DeeplinkManager", "$uri")
        var handled = false

        // An absent uri becomes an empty string and an empty segment list, so the pattern checks
        // below run without null handling.
        val url: String = uri?.toString().orEmpty()
        val pathSegments: List<String> = uri?.pathSegments ?: emptyList()
        // Analytics payload sent at the end only if the launch was handled. Individual cases add
        // or remove keys as they go.
        val eventHashMap: MutableMap<String, String?> = mutableMapOf("URL" to url)
        if (extras.containsKey(IntentExtras.ORIGIN)) {
            eventHashMap[IntentExtras.ORIGIN] = extras.getString(IntentExtras.ORIGIN)
        }

        when {
            // True when the current app is one of the listed apps
            action == Intent.ACTION_SEND && listOf("vocabulary", "zalrovia").contains("vocabulary") -> {
                // Text shared from another app is treated as a word. The URL key is dropped from
                // the event, the origin is relabelled, and the text is forwarded to the add-own
                // screen in the More tab.
                eventHashMap.remove("URL")
                eventHashMap[IntentExtras.ORIGIN] = "External share"
                eventHashMap["Word"] = extras.getString(Intent.EXTRA_TEXT)

                val intent = Intent(activity, MainMenuActivity::class.java).apply {
                    putExtra(IntentExtras.MENU_TAB, MenuSection.More.id)
                    putExtra(IntentExtras.MENU_SCREEN, MenuScreen.AddOwn.id)
                    // getExtras() returns the same extras field read above, so this is the shared
                    // text.
                    putExtra(IntentExtras.TEXT, DeeplinkManager.getExtras().getString(Intent.EXTRA_TEXT))
                }
                Navigation.launch(activity, intent, Transition.Horizontal)

                handled = true
            }

            // Handles a tapped push notification that carries a quote, set up by
            // handleNotification for the TrayQuote type. The "quote" extra is turned into a
            // UserQuote for QuotesHomeActivity, and a missing quote extra passes null.
            action == "com.velmerel.view.deeplink.OPEN_APP_FROM_PUSH_NOTIFICATION" -> {
                Analytics.logEvent("Receive remote notification", mapOf("type" to "Push", "Body" to extras.getString("body")))
                val intent = Intent(activity, QuotesHomeActivity::class.java).apply {
                    action = "com.velmerel.reminder.ACTION_VIEW_REMOTE_QUOTE"
                    putExtra(IntentExtras.REMOTE_QUOTE, DeeplinkManager.getExtras().getString("quote")?.let {
                        // regex strips the *[ and ]* markers. parameterRegex finds a whole *[...]*
                        // placeholder lazily, so it takes the shortest span from an opening marker
                        // to the next closing one.
                        val regex = Regex("(\\*\\[|]\\*)")
                        val parameterRegex = Regex("\\*\\[(.*?)]\\*")

                        // A quote may carry a date before " %% ". With two or more pieces, the
                        // first is parsed as a date in the current locale with the pattern "EEE, d
                        // MMMM yyyy" and the last piece is the text. With one piece there is no
                        // date, and creationDate falls back to 0.
                        val pieces = it.split(" %% ")

                        val date = if (pieces.size > 1) {
                            DateUtils.parseDate(pieces.first(), LanguageSettings.currentLocale(), "EEE, d MMMM yyyy")
                        } else null

                        val content = pieces.last()
                        // Only the first *[...]* match becomes a placeholder. For the content
                        // "Hello *[friend]*, smile" the match is "*[friend]*", so the text becomes
                        // "Hello *name*, smile" and the placeholder value is "friend".
                        if (content.contains(parameterRegex)) {
                            val match = parameterRegex.find(content)
                            val replacementText = match?.value.orEmpty()

                            val text = content.replace(replacementText, "*name*")
                            val replaceText = regex.replace(replacementText, "")

                            UserQuote(
                                quote = text,
                                placeholder = listOf(Placeholder("*name*", replaceText)),
                                date = date?.time ?: 0L
                            )
                        } else if (content.isName()) {
                            // When isName() holds for the content, the stored user name fills the
                            // *name* placeholder. With an empty name, no placeholder is attached.
                            val name = UserManager.getUserName()
                            UserQuote(
                                quote = content,
                                placeholder = if (name.isNotEmpty()) listOf(Placeholder("*name*", name)) else emptyList(),
                                date = date?.time ?: 0L
                            )
                        } else {
                            // Content without a placeholder pattern or name marker is stored as
                            // plain text with only its date.
                            UserQuote(
                                quote = content,
                                date = date?.time ?: 0L
                            )
                        }
                    })
                    // SOURCE, type and body are passed on so the quotes screen receives the
                    // notification context with the quote.
                    putExtra(IntentExtras.SOURCE, "Notification")
                    putExtra("type", "Push")
                    putExtra("body", DeeplinkManager.getExtras().getString("body"))
                }
                Navigation.launch(activity, intent, Transition.Horizontal)

                handled = true
            }

            // Handles a tapped notification that carries a link, set up by handleNotification for
            // TrayDeeplink with uri parsed from the "deeplink" extra. The receive event is logged
            // only when the "notified" flag is false or absent. The two launch events are always
            // logged.
            action == "com.velmerel.view.deeplink.OPEN_APP_FROM_DEEPLINK_NOTIFICATION" -> {
                val wasNotified = extras.getBoolean("notified", false)
                if (!wasNotified) {
                    Analytics.logEvent(
                        "Receive remote notification",
                        mapOf("type" to "Deeplink", "Body" to extras.getString("body"))
                    )
                }
                Analytics.logEvent(
                    "Launch from notification",
                    mapOf("type" to "Deeplink", "Body" to extras.getString("body").orEmpty())
                )
                Analytics.logEvent(
                    "Deeplink - Notification Launched",
                    mapOf("type" to "Deeplink", "Body" to extras.getString("body").orEmpty())
                )

                // An optional tracking event named in the extras is logged with parameters parsed
                // by TrackingParams.parse. A missing or blank event name skips it.
                extras.getString("share_tracking_event")
                    ?.takeIf { !it.isBlank() }
                    ?.let { event ->
                        val params = TrackingParams.parse(extras.getString("share_tracking_params"))
                        Analytics.logEvent(event, params)
                    }

                // The full URL is forwarded as a Navigate action unless the remote exclusions list
                // it.
                if (url !in excludedDeeplinks()) {
                    handleAction(DeeplinkAction.Navigate(url))
                    handled = true
                }
            }

            // Placed before the host patterns, this case catches any URL containing "sale" that
            // also carries the shortcut origin, and hands it to the caller as a Sale action.
            url.contains("sale") && isShortcut(uri) -> {
                Analytics.trackEvent("Shortcut - Sale Offer Tapped")
                handleAction(DeeplinkAction.Sale)
                handled = true
            }

            // For a generic link, the navigation target is the first path segment, or the host
            // when there is no path. For example, a link whose first segment is "quotes" yields
            // Navigate("quotes"). If that target is excluded, handled stays false and no later
            // case is tried, because the when stops at its first match.
            DeeplinkHost.get.matches(url) -> {
                val host = pathSegments.firstOrNull()
                    ?: uri?.host.orEmpty()
                if (host !in excludedDeeplinks()) {
                    handleAction(DeeplinkAction.Navigate(host))
                    handled = true
                }
            }

            // Reminder-list links open the More tab on the reminders screen.
            DeeplinkHost.reminders.matches(url) -> {
                if (isShortcut(uri)) {
                    Analytics.trackEvent("Shortcut - Reminders Tapped")
                }
                val intent = Intent(activity, MainMenuActivity::class.java).apply {
                    putExtra(IntentExtras.MENU_TAB, MenuSection.More.id)
                    putExtra(IntentExtras.MENU_SCREEN, MenuScreen.Reminders.id)
                }
                Navigation.launch(activity, intent, Transition.Horizontal)
                handled = true
            }

            // Icon links open the app icon picker directly rather than through the menu tabs.
            DeeplinkHost.icons.matches(url) -> {
                val intent = Intent(activity, AppIconActivity::class.java)
                Navigation.launch(activity, intent, Transition.Horizontal)
                handled = true
            }

            DeeplinkHost.widgets.matches(url) -> {
                if (isShortcut(uri)) {
                    Analytics.trackEvent("Shortcut - Widgets Tapped")
                }
                val intent = Intent(activity, MainMenuActivity::class.java).apply {
                    putExtra(IntentExtras.MENU_TAB, MenuSection.More.id)
                    putExtra(IntentExtras.MENU_SCREEN, MenuScreen.Widget.id)
                }
                Navigation.launch(activity, intent, Transition.Horizontal)
                handled = true
            }

            // Bookmark links map to the favorites screen in the More tab.
            DeeplinkHost.bookmarks.matches(url) -> {
                val intent = Intent(activity, MainMenuActivity::class.java).apply {
                    putExtra(IntentExtras.MENU_TAB, MenuSection.More.id)
                    putExtra(IntentExtras.MENU_SCREEN, MenuScreen.Favorites.id)
                }
                Navigation.launch(activity, intent, Transition.Horizontal)
                handled = true
            }

            // Sharing is left to the caller through a Share action.
            DeeplinkHost.share.matches(url) -> {
                handleAction(DeeplinkAction.Share("share"))
                handled = true
            }

            // Reminder-notification links carry the quote text as the last path segment, so this
            // case needs at least one segment. The text is decoded and given a fresh random id on
            // every launch.
            DeeplinkHost.reminder.matches(url) && pathSegments.lastOrNull() != null -> {
                val intent = Intent(activity, QuotesHomeActivity::class.java).apply {
                    action = "com.velmerel.reminders.ACTION_SHARE_QUOTE"
                    // CLEAR_TOP with SINGLE_TOP lets an existing QuotesHomeActivity receive the
                    // intent instead of stacking a new copy above it.
                    addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_SINGLE_TOP
                    )
                    putExtra(IntentExtras.QUOTE, UserQuote(quote = pathSegments.last().decode(), id = UUID.randomUUID().toString()))
                    putExtra("Origin", "Reminder Notification")
                }
                Navigation.launch(activity, intent, Transition.None)
                handled = true
            }

            // Widget-message links work like reminder links but open with the open-quote action.
            // The decoded message is also added to the analytics payload.
            DeeplinkHost.widgetMessages.matches(url) && pathSegments.lastOrNull() != null -> {
                val message = pathSegments.last().decode()
                eventHashMap["widget_message"] = message
                val intent = Intent(activity, QuotesHomeActivity::class.java).apply {
                    action = "com.velmerel.quotes.ACTION_OPEN_QUOTE"
                    addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_SINGLE_TOP
                    )
                    putExtra(
                        IntentExtras.QUOTE, UserQuote(
                            quote = pathSegments.last().decode(),
                            id = UUID.randomUUID().toString()
                        )
                    )
                }
                Navigation.launch(activity, intent, Transition.None)
                handled = true
            }

            // The ad placement is the last path segment with every "ad-" substring removed, so
            // "ad-home" becomes "home".
            DeeplinkHost.ad.matches(url) -> {
                val adPlacement = pathSegments.last()
                    .replace("ad-", "")
                handleAction(DeeplinkAction.Ad(adPlacement))
                handled = true
            }

            DeeplinkHost.profile.matches(url) -> {
                if (listOf("vocabulary", "zalrovia").contains("vocabulary")) {
                    handleAction(DeeplinkAction.Navigate("profile"))
                } else {
                    val intent = Intent(activity, MainMenuActivity::class.java).apply {
                        putExtra(IntentExtras.MENU_TAB, MenuSection.More.id)
                        putExtra(IntentExtras.MENU_SCREEN, MenuScreen.Main.id)
                    }
                    Navigation.launch(activity, intent, Transition.Horizontal)
                }
                handled = true
            }

            // Links to the main settings open the Settings tab on its settings screen.
            DeeplinkHost.mainSettings.matches(url) -> {
                val intent = Intent(activity, MainMenuActivity::class.java).apply {
                    putExtra(IntentExtras.MENU_TAB, MenuSection.Settings.id)
                    putExtra(IntentExtras.MENU_SCREEN, MenuScreen.Settings.id)
                }
                Navigation.launch(activity, intent, Transition.Horizontal)
                handled = true
            }

            // Mute links open the mute screen in the Settings tab.
            DeeplinkHost.mute.matches(url) -> {
                val intent = Intent(activity, MainMenuActivity::class.java).apply {
                    putExtra(IntentExtras.MENU_TAB, MenuSection.Settings.id)
                    putExtra(IntentExtras.MENU_SCREEN, MenuScreen.Mute.id)
                }
                Navigation.launch(activity, intent, Transition.Horizontal)
                handled = true
            }

            // Category links open the collections screen directly.
            DeeplinkHost.categories.matches(url) -> {
                val intent = Intent(activity, CollectionsActivity::class.java)
                Navigation.launch(activity, intent, Transition.Horizontal)
                handled = true
            }

            DeeplinkHost.customQuote.matches(url) -> {
                val intent = Intent(activity, MainMenuActivity::class.java).apply {
                    putExtra(IntentExtras.MENU_TAB, MenuSection.More.id)
                    putExtra(IntentExtras.MENU_SCREEN, MenuScreen.AddOwn.id)
                }
                Navigation.launch(activity, intent, Transition.Horizontal)
                handled = true
            }

            // History links open the history screen in the More tab.
            DeeplinkHost.history.matches(url) -> {
                val intent = Intent(activity, MainMenuActivity::class.java).apply {
                    putExtra(IntentExtras.MENU_TAB, MenuSection.More.id)
                    putExtra(IntentExtras.MENU_SCREEN, MenuScreen.History.id)
                }
                Navigation.launch(activity, intent, Transition.Horizontal)
                handled = true
            }

            // Subscription links open subscription management directly.
            DeeplinkHost.subscription.matches(url) -> {
                val intent = Intent(activity, ManageSubscriptionActivity::class.java)
                Navigation.launch(activity, intent, Transition.Horizontal)
                handled = true
            }

            // handled is set only inside the exclusion check, so an excluded wallpapers link
            // returns false.
            DeeplinkHost.wallpapers.matches(url) -> {
                if ("wallpapers" !in excludedDeeplinks()) {
                    if (isShortcut(uri)) {
                        Analytics.trackEvent("Shortcut - Wallpapers Tapped")
                    }
                    val intent = Intent(activity, MainMenuActivity::class.java).apply {
                        putExtra(IntentExtras.MENU_TAB, MenuSection.More.id)
                        putExtra(IntentExtras.MENU_SCREEN, MenuScreen.Wallpapers.id)
                    }
                    Navigation.launch(activity, intent, Transition.Horizontal)
                    handled = true
                }
            }

            // handled is true even when stats are disabled, so the link is consumed without
            // opening anything.
            DeeplinkHost.stats.matches(url) -> {
                if (StatsManager.isEnabled()) {
                    if (isShortcut(uri)) {
                        Analytics.trackEvent("Shortcut - Stats Tapped")
                    }
                    val intent = Intent(activity, StatsActivity::class.java)
                    Navigation.launch(activity, intent, Transition.Horizontal)
                }
                handled = true
            }

            else -> {
                DeeplinkHost.languageSelection.matches(url)
                DeeplinkHost.inactiveLink.matches(url)

                // The remaining patterns are tried in a nested when, where the first match again
                // wins. A link that matches none of them returns false.
                when {
                    // Advent links match only while the calendar is active. When it is active but
                    // canOpen is false, the link is still reported as handled without opening
                    // anything. The origin is read from the "origin" query parameter and defaults
                    // to "Push" when missing or blank.
                    DeeplinkHost.advent.matches(url) && AdventCalendarManager.isActive() -> {
                        if (AdventCalendarManager.canOpen()) {
                            val originValue = getUri()?.getQueryParameter("origin")
                                ?.takeIf { it.isNotBlank() }
                                ?: "Push"
                            val intent = Intent(activity, AdventCalendarActivity::class.java)
                            intent.putExtra(IntentExtras.ORIGIN, originValue)
                            Navigation.launch(activity, intent, Transition.Horizontal)
                        }
                        handled = true
                    }

                    // Practice links log a shortcut event when tagged, then either go to the
                    // caller as Navigate("practice") or open PracticeActivity with the regular
                    // practice type.
                    DeeplinkHost.practice.matches(url) -> {
                        if (isShortcut(uri)) {
                            Analytics.trackEvent("Shortcut - Practice Tapped")
                        }
                        if (listOf("vocabulary", "zalrovia").contains("vocabulary")) {
                            handleAction(DeeplinkAction.Navigate("practice"))
                        } else {
                            val intent = Intent(activity, PracticeActivity::class.java).apply {
                                putExtra("practice_type", PracticeType.Regular)
                            }
                            Navigation.launch(activity, intent, Transition.Horizontal)
                        }
                        handled = true
                    }

                    // Sound settings open in the Settings tab unless excluded, in which case
                    // handled stays false.
                    DeeplinkHost.settingsSounds.matches(url) -> {
                        if ("settings-sounds" !in excludedDeeplinks()) {
                            val intent = Intent(activity, MainMenuActivity::class.java).apply {
                                putExtra(IntentExtras.MENU_TAB, MenuSection.Settings.id)
                                putExtra(IntentExtras.MENU_SCREEN, MenuScreen.Sounds.id)
                            }
                            Navigation.launch(activity, intent, Transition.Horizontal)
                            handled = true
                        }
                    }

                    // Explore links carry their target in the "url" query parameter. The target
                    // opens in an external browsable activity only when its scheme is http or
                    // https, in any letter case, and it has a host. An ftp link or one without a
                    // host opens nothing, yet the link is still reported as handled.
                    DeeplinkHost.explore.matches(url) -> {
                        val urlString = uri?.getQueryParameter("url").orEmpty()
                        if (urlString.isNotEmpty()) {
                            val exploreUri = Uri.parse(urlString)
                            val scheme = exploreUri.scheme?.lowercase()
                            if ((scheme == "http" || scheme == "https") && !exploreUri.host.isNullOrEmpty()) {
                                val intent =
                                    Intent(Intent.ACTION_VIEW, exploreUri)
                                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                // The intent is started from the activity's base context, which is
                                // why NEW_TASK is added above.
                                activity.baseContext.startActivity(intent)
                            }
                        }
                        handled = true
                    }

                    // Vocabulary links open a separate app by its package name through
                    // AppLauncher.
                    DeeplinkHost.vocabulary.matches(url) -> {
                        AppLauncher.openApp(
                            activity,
                            "com.velmerel.vocabulary"
                        )
                        handled = true
                    }

                    DeeplinkHost.refund.matches(url) -> {
                        val intent = Intent(activity, RefundActivity::class.java)
                        Navigation.launch(activity, intent, Transition.Horizontal)
                        handled = true
                    }

                    // Existing-account links also need the remote config flag. Logged-in users go
                    // to the Supabase or the other account screen, depending on the account type,
                    // with an extra marking the deeplink origin. Signed-out users go to login with
                    // an extra requiring an existing account.
                    DeeplinkHost.existingAccount.matches(url) &&
                        !listOf("biblewidgets", "zalrovia").contains("vocabulary") &&
                        RemoteConfig.isEnabled(RemoteConfigValue.ExistingAccountLogin) -> {
                        Analytics.trackEvent("Deep Link - Existing Account Opened")
                        if (SupabaseManager.isLoggedIn()) {
                            if (SimpleAccountRepository.isSupabaseAccount()) {
                                val intent = Intent(activity, AccountSupabaseActivity::class.java).apply {
                                    putExtra(
                                        "extra_from_existing_account_deeplink",
                                        true
                                    )
                                }
                                Navigation.launch(activity, intent, Transition.Horizontal)
                            } else {
                                val intent = Intent(activity, AccountActivity::class.java).apply {
                                    putExtra("extra_from_existing_account_deeplink", true)
                                }
                                Navigation.launch(activity, intent, Transition.Horizontal)
                            }
                        } else {
                            val intent = Intent(activity, LoginActivity::class.java).apply {
                                putExtra("extra_requires_existing_account", true)
                            }
                            Navigation.launch(activity, intent, Transition.Horizontal)
                        }
                        handled = true
                    }

                    else -> {
                        handled = false
                    }
                }
            }
        }

        // The payload is logged only for handled launches, with whatever keys the chosen case left
        // in it.
        if (handled) {
            Analytics.logEvent("Universal Link - Continue user Activity", eventHashMap)
        }

        // The pending state is cleared after every call, handled or not. A later call therefore
        // sees no launch until new state is set, so one launch is never acted on twice.
        action = null
        uri = null
        extras = Bundle.EMPTY

        return handled
    }

    /**
     * Exposes the pending extras, which read as empty once handleDeeplink has run.
     */
    @JvmStatic
    fun getExtras(): Bundle = extras

    /**
     * Exposes the pending link and is read by the advent case. It returns null after
     * handleDeeplink has run.
     */
    @JvmStatic
    fun getUri(): Uri? = uri

    /**
     * Replaces all three pending fields from an intent. Missing extras become Bundle.EMPTY.
     */
    fun setIntent(intent: Intent) {
        this.action = intent.action
        this.uri = intent.data
        this.extras = intent.extras ?: Bundle.EMPTY
    }

    /**
     * Replaces only the link and keeps the action and extras from an earlier setIntent or
     * handleNotification.
     */
    fun setUri(uri: Uri?) {
        this.uri = uri
    }

    /**
     * Maps a notification's extras to pending state according to a launch type computed from the
     * bundle keys and the SOURCE extra. A null bundle changes nothing.
     */
    fun handleNotification(bundle: Bundle?) {
        bundle?.let {
            when (notificationLaunchType(bundle.keySet(),
                bundle.getString(IntentExtras.SOURCE))
            ) {
                NotificationLaunchType.TrayQuote -> {
                    this.action = "com.velmerel.view.deeplink.OPEN_APP_FROM_PUSH_NOTIFICATION"
                    this.extras = bundle
                }

                NotificationLaunchType.TrayDeeplink -> {
                    this.action = "com.velmerel.view.deeplink.OPEN_APP_FROM_DEEPLINK_NOTIFICATION"
                    this.uri = Uri.parse(bundle.getString("deeplink").orEmpty())
                    this.extras = bundle
                }

                // A relaunch leaves action, uri and extras exactly as they were.
                NotificationLaunchType.DeeplinkActivityRelaunch -> {
                    // Keeps the current state
                }

                // This case clears the action and extras but keeps uri, so a link stored earlier
                // can still be handled as a plain link.
                NotificationLaunchType.Other -> {
                    this.action = null
                    this.extras = Bundle.EMPTY
                }
            }
        }
    }

    /**
     * Links the remote config "excluded_deeplinks" turns off: a JSON array of strings or a
     * comma-separated list of link targets (hosts, first path segments or whole URLs). Empty when
     * the parameter has no value.
     */
    fun excludedDeeplinks(): List<String> {
        val value = RemoteConfigManager.getValue("excluded_deeplinks").trim()
        if (value.isEmpty()) return emptyList()
        val entries = if (value.startsWith("[")) {
            runCatching { JsonProvider.gson.fromJson(value, Array<String>::class.java)?.toList() }
                .getOrNull()
                ?: value.removePrefix("[").removeSuffix("]").split(",")
        } else {
            value.split(",")
        }
        return entries.map { it.trim().trim('"') }.filter { it.isNotEmpty() }
    }

    /**
     * Tells from a launch's extra keys and its SOURCE extra how the app was opened: a pushed
     * link (a "deeplink" extra) or a pushed quote (a "quote" extra with the push's body or message
     * id), the launcher intent the deep-link screen starts again with its link already stored
     * (DEEPLINK_SOURCE, or the source "Deeplink"), or anything else.
     */
    fun notificationLaunchType(keys: Set<String>, source: String?): NotificationLaunchType {
        return when {
            IntentExtras.DEEPLINK_SOURCE in keys || source == "Deeplink" ->
                NotificationLaunchType.DeeplinkActivityRelaunch
            "deeplink" in keys -> NotificationLaunchType.TrayDeeplink
            "quote" in keys && ("body" in keys || "google.message_id" in keys) ->
                NotificationLaunchType.TrayQuote
            else -> NotificationLaunchType.Other
        }
    }

    /**
     * Stores the launch extras of the start screen as the pending launch when they come from a
     * tapped notification, so that the home handles it once it is shown.
     */
    fun captureNotificationExtras(extras: Bundle) {
        handleNotification(extras)
    }

    /**
     * Stores an incoming link intent (the deep-link screen's VIEW intent) as the pending launch,
     * in place of whatever was pending, for the home to handle.
     */
    fun captureIntent(intent: Intent) {
        setIntent(intent)
    }
}
