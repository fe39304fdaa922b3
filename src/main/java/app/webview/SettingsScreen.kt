/*
 * Builds five groups of SettingsItem rows on each composition and renders them in one LazyColumn
 * through settingsGroup, which adds a header item followed by one MenuRow item per entry. The
 * premium flag, sign-in state, stored name and language are read from their managers when the
 * screen enters composition and kept across recompositions. A change made elsewhere while the
 * screen stays composed is not shown until it is composed again. The screen never navigates on its
 * own: each tap logs the item's event string and then hands the item's Section to onSection.
 */
package app.webview

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.uuid.AccountManager
import com.velmerel.managers.Analytics
import com.velmerel.managers.LanguageSettings
import com.velmerel.managers.SubscriptionPrefs
import com.velmerel.managers.UsernameHistory
import com.velmerel.vocabulary.R
import sections.Section

/** A row of the settings: the section it opens, its title, the event a tap logs and its value. */
private class SettingsItem(
    val section: Section,
    val title: Int,
    val event: String,
    val value: String? = null,
)

/**
 * The settings list: the profile answers, the content and app settings, the account and the
 * help and legal pages, in groups. A tap logs the row's event and hands its [Section] to
 * [onSection]; the back arrow calls [onBack]. The name and language rows show their stored value;
 * the account group shows Account for a signed-in user and Login otherwise, and Earn premium only
 * without premium.
 */
@Composable
fun SettingsScreen(
    onBack: () -> Unit,
    onSection: (Section) -> Unit,
) {
    /**
     * remember has no key, so buying premium while this screen stays composed does not remove the
     * Earn premium row.
     */
    val isPremium = remember { SubscriptionPrefs.isPremium() }
    val isLoggedIn = remember { AccountManager.isLoggedIn() }
    val userName = remember { UsernameHistory.getUsernameOrEmpty() }
    /**
     * getDisplayLanguage(it) names the language in that language itself, so a German locale shows
     * "Deutsch" rather than "German".
     */
    val language = remember { LanguageSettings.currentLocale().let { it.getDisplayLanguage(it) } }

    /**
     * ifEmpty turns an empty stored name into null, so the Username row still shows but without
     * trailing text.
     */
    val profile = listOf(
        SettingsItem(Section.Username, R.string.username, "Settings Screen - Edit Name Cell Tapped", userName.ifEmpty { null }),
        SettingsItem(Section.Gender, R.string.gender, "Settings - Gender"),
        SettingsItem(Section.Age, R.string.age, "Settings - Age"),
        SettingsItem(Section.Relationship, R.string.menu_relationship, "Settings - Relationship"),
        SettingsItem(Section.Beliefs, R.string.menu_beliefs, "Settings - Beliefs"),
        SettingsItem(Section.Denomination, R.string.menu_denomination, "Settings - Denomination"),
        SettingsItem(Section.Level, R.string.level, "Settings - Level"),
    )
    val content = listOf(
        SettingsItem(Section.ContentPreferences, R.string.menu_content_preferences, "Settings - Content Preferences"),
        SettingsItem(Section.Mode, R.string.mode, "Settings - Mode"),
        SettingsItem(Section.Language, R.string.language, "Settings - Language", language),
        SettingsItem(Section.Sounds, R.string.sounds, "Settings - Sounds"),
        SettingsItem(Section.Mute, R.string.menu_mute, "Settings - Mute"),
        SettingsItem(Section.Streaks, R.string.streak, "Settings - Streaks"),
    )
    /**
     * The group has two or three rows. Not premium and signed out gives Earn premium, Manage
     * subscription, Login. Premium and signed in gives Manage subscription, Account. Manage
     * subscription is always there, so the group is never empty.
     */
    val account = buildList {
        if (!isPremium) add(SettingsItem(Section.EarnPremium, R.string.menu_earn_premium, "Settings - Earn Premium"))
        add(SettingsItem(Section.ManageSubscription, R.string.manage_subscription, "Settings - Manage Subscription"))
        if (isLoggedIn) {
            add(SettingsItem(Section.Account, R.string.account, "Settings Screen - Account Cell Tapped"))
        } else {
            add(SettingsItem(Section.Login, R.string.login, "Settings Screen - Login Cell Tapped"))
        }
    }
    val support = listOf(
        SettingsItem(Section.Help, R.string.help, "Settings - FAQ"),
        SettingsItem(Section.Vote, R.string.profile_settings_cell_vote_on_next_features, "Settings - Vote"),
        SettingsItem(Section.Feedback, R.string.feedback, "Settings - Feedback"),
        SettingsItem(Section.Review, R.string.review, "Settings - Review Cell"),
    )
    val about = listOf(
        SettingsItem(Section.MonkeyTaps, R.string.other_apps, "Settings - Other Apps"),
        SettingsItem(Section.OpenSourceLicenses, R.string.open_source_licenses, "Settings - Open Source Licenses"),
        SettingsItem(Section.Privacy, R.string.privacy_policy, "Settings - Privacy"),
        SettingsItem(Section.Terms, R.string.terms, "Settings - Terms"),
    )

    /**
     * The stringResource calls happen inside the item lambdas in settingsGroup, because the
     * LazyColumn builder block is not composable.
     */
    MenuScaffold(title = stringResource(R.string.menu_settings), onBack = onBack) { padding ->
        LazyColumn(modifier = Modifier.padding(padding)) {
            settingsGroup(R.string.menu_header_profile, profile, onSection)
            settingsGroup(R.string.menu_header_content, content, onSection)
            // The account group's header uses the same string as the Account row's title.
            settingsGroup(R.string.account, account, onSection)
            settingsGroup(R.string.menu_header_support, support, onSection)
            settingsGroup(R.string.menu_header_about, about, onSection)
        }
    }
}

/**
 * An extension on LazyListScope rather than a composable, so it can be called from the LazyColumn
 * builder. The header and each row become separate lazy items, composed only when they scroll into
 * view.
 */
private fun LazyListScope.settingsGroup(
    header: Int,
    items: List<SettingsItem>,
    onSection: (Section) -> Unit,
) {
    // The header is an item of its own, so it scrolls with its rows and is not pinned.
    item { MenuHeader(stringResource(header)) }
    // An empty list would leave the header with no rows under it.
    items.forEach { settingsItem ->
        item {
            // A null value in settingsItem.value passes a null trailing, so MenuRow draws no text
            // at the row's end.
            MenuRow(
                title = stringResource(settingsItem.title),
                trailing = settingsItem.value,
                onClick = {
                    Analytics.logEvent(settingsItem.event)
                    onSection(settingsItem.section)
                },
            )
        }
    }
}
