/*
 * Builds the lists of share targets, post actions and settings rows that the UI displays, each
 * entry pairing a type with a localized title and an icon. Share targets come from a ranked action
 * list keyed by the device's system country, and each one is kept only when its app resolves on
 * the device. The quick-action and post-action lists reuse the share and watermark builders.
 * Settings groups are mostly fixed lists, and the feedback, watermark and account rows branch on
 * SettingsManager or AuthManager state.
 */
package com.velmerel.managers

import android.content.Context
import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import com.velmerel.model.Theme
import dm.ActionEntry
import app.model.misc.ActionType
import app.model.misc.BackgroundType
import sections.Section
import dm.SettingsItem
import app.migration.SupabaseClient
import app.res.DrawableIds
import app.res.ResourceIds
import java.util.Locale
import vl.StreakDayEntry
import utils.isAppInstalled
import app.uuid.AccountManager as AuthManager

/**
 * Builds the share, action and settings item lists shown in the UI.
 */
object ActionItems {

    /**
     * Returns at most four entries, which are up to three share targets followed by a More entry
     * using icMore. When the targets are [A, B, C, D, More], the result is [A, B, C, More]. When
     * only A resolves, the result is [A, More]. A null theme is treated as an image background.
     */
    fun getQuickActionItems(context: Context, theme: Theme? = null): List<ActionEntry> {
        val bgType = theme?.backgroundType ?: BackgroundType.image
        val shareTargets = getShareTargetItems(context, bgType)
        // getShareTargetItems always appends its own More entry with a different icon, so it is
        // filtered out here before take(3) to avoid a duplicate More.
        val actions = shareTargets.filter { it.type != ActionType.More }.take(3)
        return actions + ActionEntry(ActionType.More, context.getString(ResourceIds.more), DrawableIds.icMore)
    }

    /**
     * The order follows the ranked list returned by StreakDayEntry. Types with no mapping, or
     * whose app is not installed, are dropped by mapNotNull. The trailing More entry means the
     * result is never empty.
     */
    fun getShareTargetItems(context: Context, type: BackgroundType): List<ActionEntry> {
        val countryCode = getCountryCode()
        // The video flag is true only for a video background, so image and video backgrounds can
        // receive different rankings for the same region.
        val topActions = StreakDayEntry.getTopActions("vocabulary", StreakDayEntry.regionOf(countryCode), type == BackgroundType.video)
        // The messages package lookup runs only when the ranking contains Messages. Otherwise null
        // is passed, and the Messages branch is never reached.
        val quotesAppPackage = if (topActions.contains(ActionType.Messages)) {
            ShareManager.getMessagesPackage(context)
        } else null
        return topActions.mapNotNull { actionType ->
            createAppShareItem(context, actionType, quotesAppPackage)
        } + ActionEntry(ActionType.More, context.getString(ResourceIds.more), DrawableIds.icShareOther)
    }

    /**
     * Always two entries: a save entry whose title and type follow the background type, then the
     * watermark toggle.
     */
    fun getSaveActionItems(context: Context, type: BackgroundType): List<ActionEntry> {
        val title = if (type == BackgroundType.video) context.getString(ResourceIds.saveVideo) else context.getString(ResourceIds.saveImage)
        val actionType = if (type == BackgroundType.video) ActionType.SaveVideo else ActionType.SaveImage
        return listOf(
            ActionEntry(actionType, title, DrawableIds.icSaveSmall),
            createWatermarkItem(context)
        )
    }

    /**
     * A fixed seven-entry list in display order. Only the save entry, the watermark entry and the
     * pin-widget title vary with their inputs.
     */
    fun getPostActionItems(context: Context, type: BackgroundType, isWidgetPinned: Boolean): List<ActionEntry> {
        val saveTitle = if (type == BackgroundType.video) context.getString(ResourceIds.saveVideo) else context.getString(ResourceIds.saveImage)
        val actionType = if (type == BackgroundType.video) ActionType.SaveVideo else ActionType.SaveImage

        return listOf(
            ActionEntry(actionType, saveTitle, DrawableIds.icSaveAction),
            ActionEntry(ActionType.CopyText, context.getString(ResourceIds.copyText), DrawableIds.icCopyText),
            createWatermarkItem(context),
            createPinWidgetItem(context, isWidgetPinned),
            ActionEntry(ActionType.Dislike, context.getString(ResourceIds.dislike), DrawableIds.icDislike),
            ActionEntry(ActionType.Report, context.getString(ResourceIds.report), DrawableIds.icReport),
            ActionEntry(ActionType.Background, context.getString(ResourceIds.background), DrawableIds.icBackground)
        )
    }

    /**
     * Four profile rows in a fixed order. Each row carries a section, an icon, a localized title
     * and a label string. toList() hands back a copy, so callers cannot add to the builder list.
     */
    fun getProfileItems(context: Context): List<SettingsItem> {
        val items = mutableListOf<SettingsItem>()
        items.add(SettingsItem(Section.Username, DrawableIds.icUsername, context.getString(ResourceIds.editName), "Settings Screen - Edit Name Cell Tapped"))
        items.add(SettingsItem(Section.Gender, DrawableIds.icGender, context.getString(ResourceIds.gender), "Settings - Gender"))
        items.add(SettingsItem(Section.Age, DrawableIds.icAge, context.getString(ResourceIds.age), "Settings - Age"))
        items.add(SettingsItem(Section.Level, DrawableIds.icLevel, context.getString(ResourceIds.level), "Settings - Level"))
        return items.toList()
    }

    /**
     * Four follow rows, all built with the fifth argument set to false.
     */
    fun getFollowItems(context: Context): List<SettingsItem> = listOf(
        SettingsItem(Section.Instagram, DrawableIds.icFollowInstagram, context.getString(ResourceIds.instagram), "Follow - Instagram", false),
        SettingsItem(Section.TikTok, DrawableIds.icFollowTiktok, context.getString(ResourceIds.tiktok), "Follow - TikTok", false),
        SettingsItem(Section.Facebook, DrawableIds.icFollowFacebook, context.getString(ResourceIds.facebook), "Follow - Facebook", false),
        SettingsItem(Section.Twitter, DrawableIds.icFollowTwitter, context.getString(ResourceIds.twitter), "Follow - Twitter", false)
    )

    /**
     * When SettingsManager.alwaysTrue() returns false, only the help row is returned and the email
     * feedback row is left out.
     */
    fun getFeedbackItems(context: Context): List<SettingsItem> = if (SettingsManager.alwaysTrue()) listOf(
        SettingsItem(Section.Feedback, DrawableIds.icFeedback, context.getString(ResourceIds.feedbackEmail), "Settings - Email", false),
        SettingsItem(Section.Help, DrawableIds.icHelp, context.getString(ResourceIds.help), "Settings - FAQ", false)
    ) else listOf(SettingsItem(Section.Help, DrawableIds.icHelp, context.getString(ResourceIds.help), "Settings - FAQ", false))

    /**
     * Returns one row for a logged-in user, one login row or none.
     */
    fun getAccountItems(context: Context): List<SettingsItem> {
        // Runs on every call, before the login check reads AuthManager state.
        SupabaseClient.initialize()
        return if (AuthManager.isLoggedIn()) {
            // Lowercase the whole title, then uppercase only its first character
            val title = context.getString(ResourceIds.account).lowercase(Locale.ROOT).replaceFirstChar { it.uppercase(Locale.ROOT) }
            // For example, a resource value of "ACCOUNT" or "account" becomes "Account". Because
            // Locale.ROOT is used, the result does not depend on the device language.
            listOf(SettingsItem(Section.Account, DrawableIds.icAccount, title, "Settings Screen - Account Cell Tapped"))
        } else {
            // When logged out and SettingsManager.alwaysTrue() returns false, the account group is
            // empty.
            if (SettingsManager.alwaysTrue()) {
                listOf(SettingsItem(Section.Login, DrawableIds.icAccount, context.getString(ResourceIds.login), "Settings Screen - Login Cell Tapped"))
            } else {
                emptyList()
            }
        }
    }

    fun getPreferenceItems(context: Context): List<SettingsItem> {
        val items = mutableListOf<SettingsItem>()
        items.add(SettingsItem(Section.Mute, DrawableIds.icMute, context.getString(ResourceIds.mutedWords), "Settings - Muted words"))
        items.add(SettingsItem(Section.Language, DrawableIds.icLanguage, context.getString(ResourceIds.language), "Settings - Language"))
        items.add(SettingsItem(Section.Mode, DrawableIds.icMode, context.getString(ResourceIds.mode), "Settings Screen - Mode Cell Tapped"))
        items.add(SettingsItem(Section.Sounds, DrawableIds.icSounds, context.getString(ResourceIds.sounds), "Settings - Sounds Button Tapped"))
        return items.toList()
    }

    /**
     * The title is a literal rather than a localized resource, so the context parameter is not
     * read.
     */
    fun getSlackItems(context: Context): List<SettingsItem> = listOf(
        SettingsItem(Section.Slack, DrawableIds.icSlack, "Slack", "Examplesoft - Slack", false, false)
    )

    /**
     * These rows pass 0 as the icon, and the licenses row has an empty label string.
     */
    fun getLegalItems(context: Context): List<SettingsItem> = listOf(
        SettingsItem(Section.Privacy, 0, context.getString(ResourceIds.privacyPolicy), "Settings - Privacy Policy Touched", false),
        SettingsItem(Section.Terms, 0, context.getString(ResourceIds.terms), "Settings - Terms Touched", false),
        SettingsItem(Section.OpenSourceLicenses, 0, context.getString(ResourceIds.openSourceLicenses), "", false)
    )

    fun getSubscriptionItems(context: Context): List<SettingsItem> = listOf(
        SettingsItem(Section.ManageSubscription, DrawableIds.icManageSubscription, context.getString(ResourceIds.manageSubscription), "Settings - Manage Premium")
    )

    /**
     * Five rows that share the same label string and pass false for both trailing flags. The
     * mutable builder is returned typed as a read-only List.
     */
    fun getMotivationItems(context: Context): List<SettingsItem> = mutableListOf<SettingsItem>().apply {
        add(SettingsItem(Section.Motivation, DrawableIds.icMotivation, context.getString(ResourceIds.motivation), "Examplesoft View", false, false))
        add(SettingsItem(Section.Iam, DrawableIds.icIam, context.getString(ResourceIds.iam), "Examplesoft View", false, false))
        add(SettingsItem(Section.Bible, DrawableIds.icBible, context.getString(ResourceIds.bible), "Examplesoft View", false, false))
        add(SettingsItem(Section.Facts, DrawableIds.icFacts, context.getString(ResourceIds.facts), "Examplesoft View", false, false))
        add(SettingsItem(Section.Moodlight, DrawableIds.icMoodlight, context.getString(ResourceIds.moodlight), "Examplesoft View", false, false))
    }

    /**
     * The share-app title is a format string that receives the localized app name as its argument.
     */
    fun getShareAppItems(context: Context): List<SettingsItem> = listOf(
        SettingsItem(Section.ShareApp, DrawableIds.icShareApp, context.getString(ResourceIds.shareApp, context.getString(ResourceIds.appName)), "Settings - Share this app", false),
        SettingsItem(Section.MonkeyTaps, DrawableIds.icOtherApps, context.getString(ResourceIds.otherApps), "Settings - Examplesoft"),
        SettingsItem(Section.Review, DrawableIds.icReview, context.getString(ResourceIds.review), "Settings - Review", false)
    )

    /**
     * Messages is delegated to createMessagesItem. Every other supported type maps to a title
     * resource, an icon and a fixed package, and the entry exists only if that package is
     * installed. Several types share one package, so they all appear or disappear together.
     */
    private fun createAppShareItem(context: Context, type: ActionType, packageName: String?): ActionEntry? {
        if (type == ActionType.Messages) {
            return createMessagesItem(context, packageName)
        }

        // The else branch returns null from the whole function, so unsupported types never reach
        // the install check.
        val (title: Int, icon: Int, pkg: String) = when (type) {
            ActionType.Instagram -> Triple(ResourceIds.instagram, DrawableIds.icShareInstagram, "com.instagram.android")
            ActionType.InstagramStories -> Triple(ResourceIds.instagramStories, DrawableIds.icShareInstagramStories, "com.instagram.android")
            ActionType.InstagramReels -> Triple(ResourceIds.instagramReels, DrawableIds.icShareInstagramReels, "com.instagram.android")
            ActionType.Facebook -> Triple(ResourceIds.facebook, DrawableIds.icShareFacebook, "com.facebook.katana")
            ActionType.FacebookStories -> Triple(ResourceIds.facebookStories, DrawableIds.icShareFacebookStories, "com.facebook.katana")
            ActionType.FacebookReels -> Triple(ResourceIds.facebookReels, DrawableIds.icShareFacebookReels, "com.facebook.katana")
            ActionType.FacebookMessenger -> Triple(ResourceIds.facebookMessenger, DrawableIds.icShareFacebookMessenger, "com.facebook.orca")
            ActionType.Whatsapp -> Triple(ResourceIds.whatsapp, DrawableIds.icShareWhatsapp, "com.whatsapp")
            ActionType.Tiktok -> Triple(ResourceIds.tiktok, DrawableIds.icShareTiktok, "com.zhiliaoapp.musically")
            else -> return null
        }

        // The install check is done per entry here, so getShareTargetItems filters by installed
        // apps through mapNotNull.
        if (isAppInstalled(context, pkg)) {
            return ActionEntry(type, context.getString(title), icon, pkg)
        }
        return null
    }

    /**
     * Takes the title and full icon from PackageManager instead of resources. A null package
     * yields null, so the Messages target is skipped.
     */
    private fun createMessagesItem(context: Context, packageName: String?): ActionEntry? {
        if (packageName == null) return null
        val pm = context.packageManager
        // If the lookup throws, for example when the package is not installed, runCatching turns
        // it into null and the entry is dropped instead of crashing.
        return runCatching {
            val info = pm.getApplicationInfo(packageName, 0)
            ActionEntry(
                type = ActionType.Messages,
                title = pm.getApplicationLabel(info).toString(),
                smallIcon = DrawableIds.icShareOther,
                packageName = packageName,
                icon = pm.getApplicationIcon(info)
            )
        }.getOrNull()
    }

    /**
     * The disabled-watermark title and icon are used only when SettingsManager.alwaysTrue()
     * returns true and the watermark is turned off. Every other case shows the default variant.
     */
    private fun createWatermarkItem(context: Context): ActionEntry {
        return if (SettingsManager.alwaysTrue() && !SettingsManager.isWatermarkEnabled()) {
            ActionEntry(ActionType.Watermark, context.getString(ResourceIds.watermarkDisabled), DrawableIds.icWatermarkDisabled)
        } else {
            ActionEntry(ActionType.Watermark, context.getString(ResourceIds.watermarkDefault), DrawableIds.icWatermarkDefault)
        }
    }

    /**
     * Only the title changes with the pinned flag. The type and icon stay the same.
     */
    private fun createPinWidgetItem(context: Context, isWidgetPinned: Boolean): ActionEntry {
        return ActionEntry(ActionType.PinWidget, context.getString(if (isWidgetPinned) ResourceIds.pinWidgetPinned else ResourceIds.pinWidget), DrawableIds.icPinWidget)
    }


    /**
     * Reads the first locale of the system configuration, not the app's, so an in-app language
     * choice does not change the region. An empty country, such as a locale with a language but no
     * region, becomes null and falls back to Locale.getDefault().country, which can itself be
     * empty.
     */
    private fun getCountryCode(): String {
        return ConfigurationCompat.getLocales(Resources.getSystem().configuration).get(0)?.country?.ifEmpty { null } ?: Locale.getDefault().country
    }
}
