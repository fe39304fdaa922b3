/*
 * Rebuilds the app's launcher dynamic shortcuts from scratch on each call. On a first run it only
 * clears them. Otherwise it builds a sale shortcut whose label shows a discount percent worked out
 * from two price strings, plus shortcuts for reminders, widgets, wallpapers, practice and stats,
 * each opening a DeeplinkManager intent. Only widgets, practice and stats (the last gated by
 * PurchaseChecker.isPremium()) and the sale shortcut (gated by SettingsManager.isTrue()) go into
 * the published list.
 */
package com.velmerel.managers

import android.content.Context
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import app.core.PurchaseChecker
import res.OffersRes
import com.velmerel.vocabulary.R.string as StringRes

internal object ShortcutManager {
    fun showShortcuts(context: Context) {
        val isFirstInstall =  SettingsManager.isFirstTimeApp()
        // A first run publishes no shortcuts at all, and any left from earlier are removed.
        if(isFirstInstall){
            ShortcutManagerCompat.removeAllDynamicShortcuts(context)
            return
        }
        val offerPriceRaw = context.getString(StringRes.regularPrice)
        val discountPriceRaw = context.getString(StringRes.discountPrice)
        // An unparsable price becomes 0f, which pushes the percent calculation into its fallback
        // branch.
        val regularPrice = PriceFormatter.parsePrice(offerPriceRaw).toFloatOrNull() ?: 0f
        val discountPrice = PriceFormatter.parsePrice(discountPriceRaw).toFloatOrNull() ?: 0f

        // Calculate discount percentage
        val discountPercent =
            if (regularPrice > 0) ((regularPrice - discountPrice) / regularPrice * 100).toInt() else 25

        // The percent is passed as a format argument, with "%" appended after the number.
        val label = context.getString(StringRes.shortcutOfferLabel, "$discountPercent%")
        val shortcutOffer = ShortcutInfoCompat.Builder(context, "shortcut_offer")
            .setShortLabel(label)
            .setIcon(
                IconCompat.createWithResource(
                    context,
                    OffersRes.icShortcutOffer
                )
            )
            .setIntent(DeeplinkManager.saleShortcutIntent(context))
            .build()

        // The reminders and wallpaper shortcuts are built but never added to the published list
        // below.
        val shortcutReminder = ShortcutInfoCompat.Builder(context, "shortcut_reminders")
            .setShortLabel(context.getString(StringRes.shortcutRemindersLabel))
            .setIcon(
                IconCompat.createWithResource(
                    context,
                    OffersRes.icShortcutReminders
                )
            )
            .setIntent(DeeplinkManager.remindersShortcutIntent(context))
            .build()

        val shortcutWidget = ShortcutInfoCompat.Builder(context, "shortcut_widgets")
            .setShortLabel(context.getString(StringRes.shortcutWidgetsLabel))
            .setIcon(
                IconCompat.createWithResource(
                    context,
                    OffersRes.icShortcutWidgets
                )
            )
            .setIntent(DeeplinkManager.widgetsShortcutIntent(context))
            .build()

        val wallpaper = ShortcutInfoCompat.Builder(context, "shortcut_wallpapers")
            .setShortLabel(context.getString(StringRes.shortcutWallpapersLabel))
            .setIcon(
                IconCompat.createWithResource(
                    context,
                    OffersRes.icShortcutWallpapers
                )
            )
            .setIntent(DeeplinkManager.wallpapersShortcutIntent(context))
            .build()

        val practiceShortcut = ShortcutInfoCompat.Builder(context, "shortcut_practice")
            .setShortLabel(context.getString(StringRes.shortcutPracticeLabel))
            .setIcon(
                IconCompat.createWithResource(
                    context,
                    OffersRes.icShortcutPractice
                )
            )
            .setIntent(DeeplinkManager.practiceShortcutIntent(context))
            .build()

        val statsShortcut = ShortcutInfoCompat.Builder(context, "shortcut_stats")
            .setShortLabel(context.getString(StringRes.shortcutStatsLabel))
            .setIcon(
                IconCompat.createWithResource(
                    context,
                    OffersRes.icShortcutStats
                )
            )
            .setIntent(DeeplinkManager.statsShortcutIntent(context))
            .build()


        // takeIf returns null when the user is not premium, and listOfNotNull then drops stats.
        // The list is made mutable so the sale shortcut can be inserted.
        val shortcuts = listOfNotNull(
            shortcutWidget,
            practiceShortcut,
            statsShortcut.takeIf { PurchaseChecker.isPremium() }
        ).toMutableList()

        val isPremium = SettingsManager.isTrue()
        // The sale shortcut is inserted at index 0 so it shows first, and only when isTrue()
        // returns false.
        if(!isPremium){
            shortcuts.add(0, shortcutOffer)
        }

        // Existing dynamic shortcuts are cleared first, then this list is published in its current
        // order.
        ShortcutManagerCompat.removeAllDynamicShortcuts(context)
        ShortcutManagerCompat.setDynamicShortcuts(context, shortcuts)
    }
}
