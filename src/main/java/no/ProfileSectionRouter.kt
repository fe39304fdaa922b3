/*
 * Maps each profile section to the screen, link or action it opens, and applies a theme handed
 * back in an intent as the wallpaper. isSupportedSection checks a section against a fixed set, and
 * openSection dispatches the same sections through a single when. Most branches start an activity
 * directly. Themes and the wallpaper picker go through launchers supplied by the caller, so the
 * caller receives their results. The review branch may finish later in a coroutine and reports
 * completion through a callback, after recording in SettingsManager that the prompt was handled.
 */
package no

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.IntentCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.play.core.ktx.launchReview
import com.google.android.play.core.ktx.requestReview
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.Analytics
import com.velmerel.managers.CategoryManager
import com.velmerel.managers.ContentManager
import com.velmerel.managers.FeedManager
import com.velmerel.managers.QuoteNotificationIntents
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.ShareManager
import com.velmerel.managers.SocialLauncher
import com.velmerel.managers.WallpaperController as WallpaperScheduler
import com.velmerel.model.Wallpaper
import com.velmerel.view.menu.appicons.AppIconActivity
import com.velmerel.view.menu.more.SkinsActivity
import com.velmerel.view.menu.collections.CollectionsActivity
import com.velmerel.view.menu.settings.login.AccountActivity
import com.velmerel.view.menu.settings.login.AccountSupabaseActivity
import com.velmerel.view.menu.settings.login.LoginActivity
import com.velmerel.view.menu.settings.subscription.ManageSubscriptionActivity
import com.velmerel.view.screensaver.ScreenSaverActivity
import com.velmerel.view.themes.ThemesActivity
import com.velmerel.view.topics.selector.TopicsSelectorActivity
import com.velmerel.view.wallpaper.WallpaperActivity
import sections.Section
import domain.SocialNetwork
import app.migration.SupabaseClient
import app.res.ResourceIds
import kotlinx.coroutines.launch
import kotlin.coroutines.cancellation.CancellationException
import app.screen.BaseActivity
import themes.ThemesRepository
import theme.ThemeSource as Theme
import themes.ThemeSource
import theme.ThemeUtils
import vn.CategoryParcels
import helpers.IntentExtras as ExtraKeys
import app.core.getPrivacyPolicyUrl
import app.core.getTermsAndConditionsUrl
import app.core.getAppVersionInfo
import app.screen.Logger
import vn.isPremium
import helpers.launchActivity
import helpers.launchForResult as startForResult

/**
 * Opens the screen or action behind each profile [Section].
 */
object ProfileSectionRouter {

    /** Sections this router can open. */
    private val SUPPORTED_SECTIONS: Set<Section> = setOf(
        Section.IconApp,
        Section.Skins,
        Section.Topics,
        Section.Collections,
        Section.ManageSubscription,
        Section.Login,
        Section.Account,
        Section.ShareApp,
        Section.Review,
        Section.Feedback,
        Section.Instagram,
        Section.TikTok,
        Section.Facebook,
        Section.Pinterest,
        Section.Twitter,
        Section.Privacy,
        Section.Terms,
        Section.Themes,
        Section.Wallpapers,
        Section.ScreenSaver,
    )

    /**
     * Every section in the set has its own branch in openSection. Any other section falls to the
     * else branch and opens nothing, so adding a section means updating both places.
     */
    fun isSupportedSection(section: Section): Boolean = section in SUPPORTED_SECTIONS

    /**
     * onReviewFlowDone is used only by the Review branch; the default does nothing. The two
     * launchers must already be registered by the caller, because the Themes and Wallpapers
     * branches start them rather than calling startActivity.
     */
    fun openSection(
        activity: BaseActivity,
        section: Section,
        themesLauncher: ActivityResultLauncher<Intent>,
        wallpaperPickerLauncher: ActivityResultLauncher<Intent>,
        onReviewFlowDone: () -> Unit = {},
    ) {
        when (section) {
            Section.IconApp -> activity.launchActivity(Intent(activity, AppIconActivity::class.java))
            Section.Skins -> activity.launchActivity(Intent(activity, SkinsActivity::class.java))
            Section.Topics -> openTopicsSelector(activity)
            Section.Collections -> activity.launchActivity(Intent(activity, CollectionsActivity::class.java))
            Section.ManageSubscription -> {
                // Non-premium users get a short toast instead of the subscription screen.
                if (activity.isPremium()) {
                    activity.launchActivity(Intent(activity, ManageSubscriptionActivity::class.java))
                } else {
                    Toast.makeText(
                        activity,
                        activity.getString(ResourceIds.manageSubscriptionUnavailable),
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            }
            Section.Login -> {
                Analytics.trackEvent("Settings Screen - Login Cell Tapped")
                activity.launchActivity(Intent(activity, LoginActivity::class.java))
            }
            Section.Account -> {
                // SupabaseClient.isEnabled decides which of the two account screens opens; both
                // receive a plain intent with no extras.
                val target = if (SupabaseClient.isEnabled) {
                    AccountSupabaseActivity::class.java
                } else {
                    AccountActivity::class.java
                }
                activity.launchActivity(Intent(activity, target))
            }
            Section.ShareApp -> ShareManager.shareApp(activity)
            Section.Review -> handleReview(activity, onReviewFlowDone)
            Section.Feedback -> sendFeedbackEmail(activity)
            Section.Instagram -> SocialLauncher.openSocialNetwork(activity, SocialNetwork.Instagram)
            Section.TikTok -> SocialLauncher.openSocialNetwork(activity, SocialNetwork.TikTok)
            Section.Facebook -> SocialLauncher.openSocialNetwork(activity, SocialNetwork.Facebook)
            Section.Pinterest -> SocialLauncher.openSocialNetwork(activity, SocialNetwork.Pinterest)
            Section.Twitter -> SocialLauncher.openSocialNetwork(activity, SocialNetwork.Twitter)
            Section.Privacy -> QuoteNotificationIntents.openUrl(activity, activity.getPrivacyPolicyUrl())
            Section.Terms -> QuoteNotificationIntents.openUrl(activity, activity.getTermsAndConditionsUrl())
            Section.Themes -> {
                // The current quote, if any, is handed to the themes screen.
                val intent = Intent(activity, ThemesActivity::class.java)
                // The extra is added only when FeedManager has a current quote, so otherwise the
                // themes intent carries no quote key at all.
                FeedManager.getCurrentQuote()?.let { intent.putExtra(EXTRA_QUOTE, it) }
                themesLauncher.startForResult(activity, intent)
            }
            Section.Wallpapers -> {
                // A non-null saved wallpaper sends the user straight to the wallpaper screen.
                // Without one, the themes screen opens as a picker.
                if (WallpaperScheduler.loadWallpaper() != null) {
                    activity.launchActivity(Intent(activity, WallpaperActivity::class.java))
                } else {
                    Analytics.trackEvent(
                        "Wallpaper Selection Screen - Viewed",
                        mapOf("Origin" to "Profile"),
                    )
                    val intent = Intent(activity, ThemesActivity::class.java)
                    // A default-constructed Wallpaper under the WALLPAPER key marks this launch as
                    // wallpaper selection. It goes through wallpaperPickerLauncher so the caller
                    // gets the result.
                    intent.putExtra(ExtraKeys.WALLPAPER, Wallpaper())
                    wallpaperPickerLauncher.startForResult(activity, intent)
                }
            }
            Section.ScreenSaver -> activity.launchActivity(Intent(activity, ScreenSaverActivity::class.java))
            else -> Unit // other sections open nothing here
        }
    }

    /**
     * Shows the in-app review at most once. After either path, it opens the app's own listing and
     * then calls onReviewFlowDone.
     */
    private fun handleReview(activity: BaseActivity, onReviewFlowDone: () -> Unit) {
        // The prompt counts as handled if the rate-down flag is set or any non-empty value is
        // stored for the new rating prompt.
        val alreadyDone = SettingsManager.isRateDownShown() ||
            !SettingsManager.getNewRateShown().isNullOrEmpty()
        if (alreadyDone) {
            // No in-app review request once the rating prompt was handled.
            QuoteNotificationIntents.openOwnApp(activity)
            // On this early path the callback runs synchronously, before openSection returns.
            onReviewFlowDone()
            return
        }

        Analytics.trackEvent("Settings - Review")
        // The coroutine is tied to the activity lifecycle, so on this path onReviewFlowDone runs
        // after openSection has already returned.
        activity.lifecycleScope.launch {
            val client = ServiceLocator.reviewClient(activity)
            runCatching {
                val info = client.requestReview()
                client.launchReview(activity, info)
            }.onSuccess {
                Logger.log("ProfileSectionRouter", "Succes doing review")
            }.onFailure {
                // Cancellation, for example when the activity is destroyed mid-request, is
                // rethrown. That skips the marking, store opening and callback below.
                if (it is CancellationException) throw it
                Logger.log("ProfileSectionRouter", "Error when doing review")
            }
            // Success and failure continue the same way.
            SettingsManager.markRateDownShown()
            QuoteNotificationIntents.openOwnApp(activity)
            onReviewFlowDone()
        }
    }

    private fun openTopicsSelector(activity: BaseActivity) {
        // The own mix is validated before it is read, so getOwnMix returns the corrected list.
        CategoryManager.ensureOwnMixValid()
        // Ids that ContentManager cannot resolve are dropped, so the parcel may hold fewer
        // categories than the mix, or none.
        val categories = CategoryManager.getOwnMix().mapNotNull { id ->
            ContentManager.getCategory(id)
        }
        val intent = Intent(activity, TopicsSelectorActivity::class.java)
        intent.putExtra(ExtraKeys.CATEGORIES, CategoryParcels.of(categories))
        activity.launchActivity(intent)
    }

    // Hands a prefilled feedback e-mail off to any mail app.
    private fun sendFeedbackEmail(activity: BaseActivity) {
        Analytics.trackEvent("Settings - Email")
        // Two localized strings are joined with a space and suffixed with " (Android app)".
        val subject = "${activity.getString(ResourceIds.feedbackSubjectLead)} ${activity.getString(ResourceIds.feedbackSubjectTopic)} (Android app)"
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            // Subject and version info go through Uri.encode so spaces and symbols survive in the
            // mailto URI. The body opens with three line breaks before the version info.
            data = Uri.parse(
                "mailto:${activity.getString(ResourceIds.feedbackEmailAddress)}" +
                    "?subject=${Uri.encode(subject)}&body=\n\n\n${Uri.encode(getAppVersionInfo())}\n",
            )
        }
        // Wrapping the intent in a chooser lets the user pick a mail app each time, with a
        // localized title.
        activity.startActivity(Intent.createChooser(intent, activity.getString(ResourceIds.feedbackChooserTitle)))
    }

    /**
     * Sets the [Theme] passed under "theme" in [intent] as the wallpaper and opens the
     * wallpaper screen.
     */
    fun applyThemeFromIntent(activity: BaseActivity, intent: Intent?) {
        // The method does nothing if the intent is null or carries no Theme parcel under "theme".
        val theme: Theme = intent?.let {
            IntentCompat.getParcelableExtra(it, "theme", Theme::class.java)
        } ?: return
        // Only the first id is used. A theme with no ids yields a null themeId and therefore a
        // null source, so no repository lookup happens.
        val themeId = ThemeUtils.idsOf(theme).firstOrNull()
        // The default category, if present, becomes a one-element category list; otherwise the
        // list is empty.
        val category = ContentManager.getDefaultCategory()?.id
        // When the theme has an id, ThemesRepository must be registered in ServiceLocator.services,
        // or the cast throws.
        val source: ThemeSource? = when (theme) {
            is Theme.Static ->
                themeId?.let {
                    (ServiceLocator.services[ThemesRepository::class]?.value as ThemesRepository).getTheme(it)
                }
            is Theme.Mix, is Theme.Random ->
                themeId?.let {
                    (ServiceLocator.services[ThemesRepository::class]?.value as ThemesRepository).getTheme(it)
                }
        }
        // The wallpaper is saved with origin "Profile" before the toast and the wallpaper screen.
        WallpaperScheduler.saveWallpaperWithOrigin(
            Wallpaper(
                theme = theme,
                categories = category?.let { listOf(it) } ?: emptyList(),
                source = source,
            ),
            "Profile",
        )
        Analytics.trackEvent("Wallpaper Detail Screen - Set Wallpaper")
        // This overload of makeText takes the string resource id directly.
        Toast.makeText(activity, ResourceIds.wallpaperSetMessage, Toast.LENGTH_SHORT).show()
        activity.launchActivity(Intent(activity, WallpaperActivity::class.java))
    }
}

/**
 * Intent key for the current quote, used only by the Themes branch of openSection.
 */
private const val EXTRA_QUOTE: String = "extra_quote"
