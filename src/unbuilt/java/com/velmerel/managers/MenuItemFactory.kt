/*
 * Builds the share and media action lists and the settings rows the screens show, as ActionItem
 * entries for actions and AnalyticsScreen entries for settings rows, each row carrying an
 * analytics event name. Share targets follow one path: sharingItems takes the device country, asks
 * VocabularyRepository for that country's language and its action types, and keeps only targets
 * that appappShareItem or messagesItem can resolve to an installed app; buildMenuItems then trims
 * that list for a compact menu. Some settings sections include rows only when SettingsManager,
 * LanguageConfig, PlatformFilter, the subscription state or the login state allow them. The object
 * keeps no state, so every call reads the resources and these sources again.
 */
package com.velmerel.managers

import app.uuid.AccountManager
import android.content.Context
import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import com.velmerel.model.Theme
import java.util.Locale
import language.LanguageConfig
import com.velmerel.remoteconfig.RemoteConfig as LoginFeatures
import config.RemoteConfigValue as LoginType
import app.model.misc.ActionItem
import app.model.misc.ActionType
import app.model.misc.AnalyticsScreen
import app.model.misc.BackgroundType
import app.model.misc.SettingType
import onboarding2.resolveString
import platform.PlatformFilter
import platform.PlatformType
import repository.VocabularyRepository
import app.resources.DrawableIds
import resources.StringIds
import app.screen.ActivityTransitionHelper
import purchases.PurchaseManager as SubscriptionChecker

object MenuItemFactory {

    /**
     * Uses the country of the first system locale. If there is no locale or its country is empty,
     * it falls back to the default JVM locale's country, which can also be empty.
     */
    private fun getCountryCode(): String {
        val locale = ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0]
        val country = locale?.country?.takeIf { it.isNotEmpty() }
        return country ?: Locale.getDefault().country
    }

    /**
     * sharingItems always ends with its own More entry, which carries icShare. That entry is
     * filtered out here, the first three targets are kept, and a More entry with icMore is
     * appended. For example, Instagram, Whatsapp, Tiktok, Facebook, More becomes Instagram,
     * Whatsapp, Tiktok, More, so the result is at most four items and always ends with More. A
     * missing theme is treated as an image background.
     */
    fun buildMenuItems(context: Context, theme: Theme? = null): List<ActionItem> {
        val backgroundType = theme?.backgroundType ?: BackgroundType.image
        val shareItems = sharingItems(context, backgroundType)
            .filter { it.type != ActionType.More }
            .take(3)
        val moreItem = ActionItem(ActionType.More, context.getString(StringIds.more), DrawableIds.icMore)
        return shareItems + moreItem
    }

    private fun watermarkItem(context: Context): ActionItem {
        // The disabled title and icon are used only when SettingsManager.alwaysTrue() returns true
        // and the watermark is not enabled. Otherwise the normal Watermark entry is returned.
        val disabled = (SettingsManager.alwaysTrue() && !SettingsManager.isWatermarkEnabled())
        return if (disabled) {
            ActionItem(ActionType.Watermark, context.getString(StringIds.watermarkDisabled), DrawableIds.icWatermarkDisabled)
        } else {
            ActionItem(ActionType.Watermark, context.getString(StringIds.watermark), DrawableIds.icWatermark)
        }
    }

    private fun pinWidgetItem(context: Context, isPinned: Boolean): ActionItem {
        // Only the title changes with the pinned state. The icon and the action type stay the
        // same, so a handler tells pin from unpin by the state and not by the type.
        val title = context.getString(if (isPinned) StringIds.unpinWidget else StringIds.pinWidget)
        return ActionItem(ActionType.PinWidget, title, DrawableIds.icPinWidget)
    }

    private fun messagesItem(context: Context, messagesPackage: String?): ActionItem? {
        // Without a Messages package there is no Messages entry.
        if (messagesPackage == null) return null

        val pm = context.packageManager
        // getApplicationInfo throws when the package is not installed. runCatching turns that
        // failure, or any other, into a null result, so the entry is dropped and nothing is thrown
        // to the caller.
        return runCatching {
            val applicationInfo = pm.getApplicationInfo(messagesPackage, 0)
            // The title and icon come from the installed app's own label and icon rather than from
            // app resources, so the entry matches whichever messaging app the package names.
            ActionItem(
                type = ActionType.Messages,
                text = pm.getApplicationLabel(applicationInfo).toString(),
                icon = DrawableIds.icShare,
                packageName = messagesPackage,
                iconBitmap = pm.getApplicationIcon(applicationInfo)
            )
        }.getOrNull()
    }

    private fun appShareItem(context: Context, type: ActionType, messagesPackage: String?): ActionItem? {
        // Messages is handled before the lookup below because its package varies by device and is
        // passed in, while every other target has a fixed package.
        if (type == ActionType.Messages) {
            return messagesItem(context, messagesPackage)
        }

        // Title resource, icon resource and package name of the target app
        val (textRes, iconRes, packageName) = when (type) {
            // The three Instagram variants map to one package, and the three Facebook variants
            // likewise share a package. If that app is missing, all of its variants are hidden
            // together.
            ActionType.Instagram -> Triple(StringIds.instagram, DrawableIds.icInstagram, "com.instagram.android")
            ActionType.InstagramStories -> Triple(StringIds.instagramStories, DrawableIds.icInstagramStories, "com.instagram.android")
            ActionType.InstagramReels -> Triple(StringIds.instagramReels, DrawableIds.icInstagramReels, "com.instagram.android")
            ActionType.Facebook -> Triple(StringIds.facebook, DrawableIds.icFacebook, "com.facebook.katana")
            ActionType.FacebookStories -> Triple(StringIds.facebookStories, DrawableIds.icFacebookStories, "com.facebook.katana")
            ActionType.FacebookReels -> Triple(StringIds.facebookReels, DrawableIds.icFacebookReels, "com.facebook.katana")
            ActionType.FacebookMessenger -> Triple(StringIds.facebookMessenger, DrawableIds.icFacebookMessenger, "com.facebook.orca")
            ActionType.Whatsapp -> Triple(StringIds.whatsapp, DrawableIds.icWhatsapp, "com.whatsapp")
            ActionType.Tiktok -> Triple(StringIds.tiktok, DrawableIds.icTiktok, "com.zhiliaoapp.musically")
            else -> return null
        }

        // A target whose app is not installed yields null, and sharingItems drops it through
        // mapNotNull.
        if (!ActivityTransitionHelper.isAppInstalled(context, packageName)) return null

        return ActionItem(type, context.getString(textRes), iconRes, packageName = packageName)
    }

    /**
     * Four fixed profile rows come first. When LanguageConfig is enabled, one row each is added
     * for Native and then Target, but only if PlatformFilter supports that platform, so the list
     * holds four to six rows.
     */
    fun profileItems(context: Context): List<AnalyticsScreen> = buildList {
        add(AnalyticsScreen(SettingType.Username, DrawableIds.icUsername, context.getString(StringIds.username), "Settings Screen - Edit Name Cell Tapped"))
        add(AnalyticsScreen(SettingType.Gender, DrawableIds.icGender, context.getString(StringIds.gender), "Settings - Gender"))
        add(AnalyticsScreen(SettingType.Age, DrawableIds.icAge, context.getString(StringIds.age), "Settings - Age"))
        add(AnalyticsScreen(SettingType.Level, DrawableIds.icLevel, context.getString(StringIds.level), "Settings - Level"))

        if (LanguageConfig.isEnabled()) {
            listOf(PlatformType.Native, PlatformType.Target)
                .filter { PlatformFilter.isSupported(it) }
                .forEach { platform ->
                    add(
                        AnalyticsScreen(
                            settingType = platform.settingType,
                            iconRes = DrawableIds.icLanguage,
                            name = resolveString(platform.nameRes, context),
                            analyticsScreen = platform.analyticsEvent
                        )
                    )
                }
        }
    }

    fun followItems(context: Context): List<AnalyticsScreen> {
        return listOf(
            AnalyticsScreen(SettingType.Instagram, DrawableIds.icFollowInstagram, context.getString(StringIds.instagram), "Follow - Instagram", false),
            AnalyticsScreen(SettingType.TikTok, DrawableIds.icFollowTiktok, context.getString(StringIds.tiktok), "Follow - TikTok", false),
            AnalyticsScreen(SettingType.Facebook, DrawableIds.icFollowFacebook, context.getString(StringIds.facebook), "Follow - Facebook", false),
            AnalyticsScreen(SettingType.Twitter, DrawableIds.icFollowTwitter, context.getString(StringIds.twitter), "Follow - Twitter", false)
        )
    }

    fun helpItems(context: Context): List<AnalyticsScreen> {
        return buildList {
            // The Feedback row is included and placed before Help only when
            // SettingsManager.alwaysTrue() returns true. Otherwise the list holds Help alone.
            if (SettingsManager.alwaysTrue()) {
                add(AnalyticsScreen(SettingType.Feedback, DrawableIds.icFeedback, context.getString(StringIds.feedback), "Settings - Email", false))
            }
            add(AnalyticsScreen(SettingType.Help, DrawableIds.icHelp, context.getString(StringIds.help), "Settings - FAQ", false))
        }
    }

    fun accountItems(context: Context): List<AnalyticsScreen> {
        // The session is refreshed before the premium and login checks read their state.
        AccountManager.refreshSession()
        return when {
            // The branches are checked in order, so a premium user gets the Account row even when
            // the login conditions also hold. The title is lowercased and then its first letter
            // capitalised, so "ACCOUNT" becomes "Account".
            SubscriptionChecker.isPremium() -> {
                listOf(
                    AnalyticsScreen(
                        settingType = SettingType.Account,
                        iconRes = DrawableIds.icAccount,
                        name = context.getString(StringIds.account).lowercase().replaceFirstChar { it.uppercase() },
                        analyticsScreen = "Settings Screen - Account Cell Tapped"
                    )
                )
            }

            // The Login row appears if either condition holds. If neither does, the section is
            // empty.
            SettingsManager.alwaysTrue() || isLoginAvailable() -> {
                listOf(
                    AnalyticsScreen(
                        settingType = SettingType.Login,
                        iconRes = DrawableIds.icAccount,
                        name = context.getString(StringIds.login),
                        analyticsScreen = "Settings Screen - Login Cell Tapped"
                    )
                )
            }

            else -> emptyList()
        }
    }

    fun generalItems(context: Context): List<AnalyticsScreen> = buildList {
        add(AnalyticsScreen(SettingType.Mute, DrawableIds.icMute, name = context.getString(StringIds.mutedWords), "Settings - Muted words"))

        // Language setting is only offered for the vocabulary flavor
        if (listOf("vocabulary", "zalrovia").contains("vocabulary")) {
            add(AnalyticsScreen(SettingType.Language, DrawableIds.icLanguage, context.getString(StringIds.language), "Settings - Language"))
        }

        add(AnalyticsScreen(SettingType.Mode, DrawableIds.icMode, context.getString(StringIds.mode), "Settings Screen - Mode Cell Tapped"))
        add(AnalyticsScreen(SettingType.Sounds, DrawableIds.icSounds, context.getString(StringIds.sounds), "Settings - Sounds Button Tapped"))
    }

    fun slackItems(context: Context): List<AnalyticsScreen> {
        return listOf(
            AnalyticsScreen(SettingType.Slack, DrawableIds.icSlack, "Slack", "ExampleStudio - Slack", false, false)
        )
    }

    /**
     * All three rows pass 0 as their icon resource, and the licenses row carries an empty
     * analytics name.
     */
    fun privacyItems(context: Context): List<AnalyticsScreen> {
        return listOf(
            AnalyticsScreen(SettingType.Privacy, 0, context.getString(StringIds.privacyPolicy), "Settings - Privacy Policy Touched", false),
            AnalyticsScreen(SettingType.Terms, 0, context.getString(StringIds.terms), "Settings - Terms Touched", false),
            AnalyticsScreen(SettingType.OpenSourceLicenses, 0, context.getString(StringIds.openSourceLicenses), "", false)
        )
    }

    fun subscriptionItems(context: Context): List<AnalyticsScreen> {
        return listOf(
            AnalyticsScreen(SettingType.ManageSubscription, DrawableIds.icManageSubscription, context.getString(StringIds.manageSubscription), "Settings - Manage Premium")
        )
    }

    /**
     * All five rows share the same analytics name, so events from them differ only by their
     * setting type.
     */
    fun motivationItems(context: Context): List<AnalyticsScreen> {
        return mutableListOf(
            AnalyticsScreen(SettingType.Motivation, DrawableIds.icMotivation, context.getString(StringIds.motivation), "ExampleStudio View", false, false),
            AnalyticsScreen(SettingType.Iam, DrawableIds.icIam, context.getString(StringIds.iam), "ExampleStudio View", false, false),
            AnalyticsScreen(SettingType.Bible, DrawableIds.icBible, context.getString(StringIds.bible), "ExampleStudio View", false, false),
            AnalyticsScreen(SettingType.Facts, DrawableIds.icFacts, context.getString(StringIds.facts), "ExampleStudio View", false, false),
            AnalyticsScreen(SettingType.Moodlight, DrawableIds.icMoodlight, context.getString(StringIds.moodlight), "ExampleStudio View", false, false)
        )
    }

    /**
     * Media actions with Pin Widget at position 3 (index 3), Dislike at index 4
     */
    fun mediaItems(context: Context, backgroundType: BackgroundType, isPinned: Boolean, showExtras: Boolean): List<ActionItem> {
        // The save entry defaults to the image title and type. Only a video background switches
        // both, and any other background type keeps the image variant.
        var saveTitle = context.getString(StringIds.saveImage)
        var actionType = ActionType.SaveImage
        if (backgroundType == BackgroundType.video) {
            saveTitle = context.getString(StringIds.saveVideo)
            actionType = ActionType.SaveVideo
        }
        return listOf(
            ActionItem(actionType, saveTitle, DrawableIds.icSave),
            ActionItem(ActionType.CopyText, context.getString(StringIds.copyText), DrawableIds.icCopyText),
            watermarkItem(context),
            pinWidgetItem(context, isPinned),
            ActionItem(ActionType.Dislike, context.getString(StringIds.dislike), DrawableIds.icDislike),
            ActionItem(ActionType.Report, context.getString(StringIds.report), DrawableIds.icReport),
            ActionItem(ActionType.Background, context.getString(StringIds.background), DrawableIds.icBackground)
        )
    }

    /**
     * Works like the save entry in mediaItems but uses the icSaveAlt icon and pairs it only with
     * the watermark entry.
     */
    fun saveItems(context: Context, backgroundType: BackgroundType): List<ActionItem> {
        var saveTitle = context.getString(StringIds.saveImage)
        var actionType = ActionType.SaveImage
        if (backgroundType == BackgroundType.video) {
            saveTitle = context.getString(StringIds.saveVideo)
            actionType = ActionType.SaveVideo
        }
        return listOf(
            ActionItem(actionType, saveTitle, DrawableIds.icSaveAlt),
            watermarkItem(context)
        )
    }

    fun sharingItems(context: Context, backgroundType: BackgroundType): List<ActionItem> {
        val country = getCountryCode()
        val vocabulary = "vocabulary"
        // The share targets depend on the language mapped from the device country and on whether
        // the background is a video, so the same user can see different targets for video and
        // image content.
        val currentLang = VocabularyRepository.getLanguageForCountry(country)
        val isVideo = backgroundType == BackgroundType.video
        val platforms = VocabularyRepository.getActionTypes(vocabulary, currentLang, isVideo)
        // The Messages package is looked up only when Messages is among the targets. Otherwise
        // null is passed, so messagesItem returns null.
        val messagesPackage: String? = if (ActionType.Messages in platforms) ShareManager.getMessagesPackage(context) else null
        // The order follows the repository's list. Targets that cannot be resolved are dropped,
        // and More is appended last.
        return (platforms.mapNotNull { platform -> appShareItem(context, platform, messagesPackage) }
                + ActionItem(ActionType.More, context.getString(StringIds.more), DrawableIds.icShare))
    }

    fun shareItems(context: Context): List<AnalyticsScreen> {
        return listOf(
            AnalyticsScreen(SettingType.ShareApp, DrawableIds.icShareApp, context.getString(StringIds.shareApp, context.getString(StringIds.appName)), "Settings - Share this app", false),
            AnalyticsScreen(SettingType.MonkeyTaps, DrawableIds.icOtherApps, context.getString(StringIds.otherApps), "Settings - ExampleStudio"),
            AnalyticsScreen(SettingType.Review, DrawableIds.icReview, context.getString(StringIds.review), "Settings - Review", false)
        )
    }

    /**
     * Both conditions must hold: the account is logged in and the remote ExistingAccountLogin flag
     * is enabled. accountItems uses this as one of two ways to show the Login row.
     */
    fun isLoginAvailable(): Boolean = AccountManager.isLoggedIn() && LoginFeatures.isEnabled(LoginType.ExistingAccountLogin)

}
