/*
 * Builds the More menu by turning four fixed lists of menu items into groups, each a header
 * followed by its rows, in one LazyColumn. Users without premium also get a banner on top. Each
 * row does two things on tap, in order: it logs its analytics event, then passes its Section to
 * onSection, so the navigation itself lives with the caller. The premium state is read once, when
 * the screen enters composition.
 */
package mainmenu

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.webview.MenuHeader
import app.webview.MenuRow
import app.webview.MenuScaffold
import com.velmerel.managers.Analytics
import com.velmerel.managers.SubscriptionPrefs
import com.velmerel.vocabulary.R
import sections.Section
import theme.AppTheme

/** A row of the menu: the section it opens, its title and the event a tap logs. */
private data class MainMenuItem(val section: Section, val title: Int, val event: String)

/**
 * The order within each list is the order of the rows on screen. The event strings are the names
 * that get logged, so editing one changes what analytics records.
 */
private val contentItems = listOf(
    MainMenuItem(Section.Favorites, R.string.favorites, "More - Favorites"),
    MainMenuItem(Section.Own, R.string.own_quotes, "More - Own Quotes"),
    MainMenuItem(Section.History, R.string.menu_history, "More - History"),
    MainMenuItem(Section.Collections, R.string.collections, "More - Collections"),
    MainMenuItem(Section.Topics, R.string.menu_topics, "More - Topics"),
)

private val appItems = listOf(
    MainMenuItem(Section.Reminders, R.string.menu_reminders, "More - Reminders"),
    MainMenuItem(Section.Widget, R.string.menu_widgets, "More - Widgets"),
    MainMenuItem(Section.Voice, R.string.menu_voice, "More - Voice"),
    MainMenuItem(Section.Themes, R.string.menu_themes, "More - Themes"),
    MainMenuItem(Section.Wallpapers, R.string.menu_wallpapers, "More - Wallpapers"),
    MainMenuItem(Section.ScreenSaver, R.string.menu_screen_saver, "More - Screen Saver"),
    MainMenuItem(Section.IconApp, R.string.menu_app_icon, "More - App Icon"),
    MainMenuItem(Section.Skins, R.string.menu_skins, "More - Skins"),
    MainMenuItem(Section.Settings, R.string.menu_settings, "More - Settings"),
)

private val supportItems = listOf(
    MainMenuItem(Section.ShareApp, R.string.share_app, "More - Share App"),
    MainMenuItem(Section.Review, R.string.review, "More - Review"),
    MainMenuItem(Section.Feedback, R.string.feedback, "More - Feedback"),
)

/**
 * These rows log under a "Follow - " prefix, while every other row and the premium banner use
 * "More - ".
 */
private val followItems = listOf(
    MainMenuItem(Section.Instagram, R.string.instagram, "Follow - Instagram"),
    MainMenuItem(Section.TikTok, R.string.tiktok, "Follow - TikTok"),
    MainMenuItem(Section.Facebook, R.string.facebook, "Follow - Facebook"),
    MainMenuItem(Section.Pinterest, R.string.pinterest, "Follow - Pinterest"),
    MainMenuItem(Section.Twitter, R.string.twitter, "Follow - Twitter"),
)

/**
 * The menu's first screen: a premium header for users without premium ([onPremium]), then the
 * menu's sections in groups; a tap logs the row's event and hands its [Section] to [onSection].
 * The back arrow calls [onBack].
 */
@Composable
fun MainMenuScreen(
    onBack: () -> Unit,
    onSection: (Section) -> Unit,
    onPremium: () -> Unit,
) {
    // remember takes no keys, so premium is read once per entry into composition. Buying premium
    // while this screen stays shown does not hide the banner until the screen is composed anew.
    val isPremium = remember { SubscriptionPrefs.isPremium() }
    MenuScaffold(title = stringResource(R.string.more), onBack = onBack) { padding ->
        LazyColumn(modifier = Modifier.padding(padding)) {
            if (!isPremium) {
                item {
                    PremiumHeader {
                        // The event is logged before onPremium runs, the same order the rows use.
                        Analytics.logEvent("More - Go Premium Header")
                        onPremium()
                    }
                }
            }
            // Groups appear in call order, and each one adds one header item plus one item per
            // row.
            group(R.string.menu_header_content, contentItems, onSection)
            group(R.string.menu_header_app, appItems, onSection)
            group(R.string.menu_header_support, supportItems, onSection)
            group(R.string.menu_header_follow, followItems, onSection)
        }
    }
}

/**
 * This is an extension on LazyListScope rather than a composable, so it can add items to the list;
 * the string lookups run inside each item's composable content.
 */
private fun androidx.compose.foundation.lazy.LazyListScope.group(
    header: Int,
    items: List<MainMenuItem>,
    onSection: (Section) -> Unit,
) {
    item { MenuHeader(stringResource(header)) }
    items.forEach { menuItem ->
        item {
            MenuRow(
                title = stringResource(menuItem.title),
                onClick = {
                    Analytics.logEvent(menuItem.event)
                    onSection(menuItem.section)
                },
            )
        }
    }
}

@Composable
private fun PremiumHeader(onClick: () -> Unit) {
    // The outer padding comes before background and clickable, so it is a margin outside the
    // coloured, tappable card; the 20 dp after them is padding inside the card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .background(AppTheme.colors.primary, AppTheme.shapes.medium)
            .clickable(onClick = onClick)
            .padding(20.dp),
    ) {
        Text(
            text = stringResource(R.string.menu_go_premium),
            style = AppTheme.typography.title,
            color = AppTheme.colors.onPrimary,
        )
        Text(
            text = stringResource(R.string.menu_go_premium_text),
            style = AppTheme.typography.body,
            color = AppTheme.colors.onPrimary,
        )
    }
}
