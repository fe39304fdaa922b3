/*
 * Holds ready-made composable lambdas that render the table, row, chip, switch and card components
 * with fixed sample data and no-op callbacks. Each value is a property of a singleton object, so
 * its lambda is built once when the object initializes and the same instance is handed out on
 * every use. A lambda with a ColumnScope receiver can only run inside a column, so each one is
 * paired with a plain sibling that passes it to PreviewColumn. BoxScope lambdas are likewise
 * passed to components that place them in a box. No state is shared between entries, and none of
 * them depend on call order.
 */
package app.feed

import components.ToggleSwitch
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.velmerel.model.Collection
import com.velmerel.model.UserQuote
import misc.QuoteItem
import items.SettingsItem
import items.SettingsType
import items.ToggleItem
import app.model.misc.Voice
import preview.PreviewColumn
import com.velmerel.vocabulary.R
import theme.IconCatalog
import app.icons.ThemeTokens
import theme.iconByName
import theme.iconColors

/**
 * Composable content shared by the table component previews.
 */
internal object TableComposables {
    /**
     * Renders nothing. Callers can pass this single instance wherever a composable slot must be
     * filled but should stay empty.
     */
    internal val emptyContent: @Composable () -> Unit = {}

    private val topCategoriesRow: @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Each pair is destructured into the tile title and the icon key looked up below.
            // Adding a pair adds a tile and narrows the others, because all tiles share the
            // weight.
            for ((title, iconKey) in listOf(
                "Favorites" to "top-category-favorites",
                "Collections" to "top-category-collections",
                "History" to "top-category-mix",
            )) {
                // Weight 1f on all three tiles splits the width that remains after 16dp padding on
                // each side and two 8dp gaps equally; at 360dp that is 360 - 32 - 16 = 312, so
                // 104dp per tile.
                CategoryTile(title, {}, Modifier.weight(1f)) {
                    // iconByName returns a nullable result; when the key has no match, the let
                    // block is skipped and the tile shows only its title.
                    iconByName(ThemeTokens.icons, iconKey)?.let { icon ->
                        AppIconImage(icon, Modifier.size(ThemeTokens.dimensions.iconSize))
                    }
                }
            }
        }
    }

    private val settingsTilesRow: @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Both tiles carry weight 1f, so they split what remains after 32dp of padding and one
            // 12dp gap; a 360dp row gives (360 - 32 - 12) / 2 = 158dp each.
            SettingsTile(
                SettingsItem(SettingsType.Reminders, R.drawable.ic_settings, "Reminders", ""),
                {},
                Modifier.weight(1f),
            )
            SettingsTile(
                SettingsItem(SettingsType.ScreenSaver, R.drawable.ic_settings, "Screen saver", ""),
                {},
                Modifier.weight(1f),
            )
        }
    }

    internal val blankContent: @Composable () -> Unit = {}

    /**
     * Builds the section's inputs on each composition: three settings rows, one toggle, and a
     * lambda that yields an icon path for SettingsType.Username and null for every other type, so
     * only the name row receives a path.
     */
    private val aboutYouSection: @Composable () -> Unit = {
        val modifier = Modifier.padding(16.dp)
        val settings = listOf(
            SettingsItem(SettingsType.Username, R.drawable.ic_name, "Name", ""),
            SettingsItem(SettingsType.Gender, R.drawable.ic_gender, "Gender identity", ""),
            SettingsItem(SettingsType.Mode, R.drawable.ic_dark_mode, "Dark mode", ""),
        )
        val marketing = ToggleItem("Marketing", true, {})
        SettingsSection(
            "About you",
            settings,
            {},
            { type -> if (type == SettingsType.Username) "settings/ic-edit-name" else null },
            modifier,
            marketing,
        )
    }

    internal val placeholderContent: @Composable () -> Unit = {}

    private val hourlyIndicator: @Composable () -> Unit = {
        SelectionIndicator(true, Modifier.size(26.dp))
    }

    private val frequentlyIndicator: @Composable () -> Unit = {
        SelectionIndicator(false, Modifier.size(26.dp))
    }

    private val neverIndicator: @Composable () -> Unit = {
        SelectionIndicator(false, Modifier.size(26.dp))
    }

    /**
     * The third row leaves out the subtitle argument and passes the rest by name, so it falls back
     * on that parameter's default.
     */
    private val frequencyOptions: @Composable ColumnScope.() -> Unit = {
        FrequencyOptionRow("Hourly", {}, "24 quotes a day", true, hourlyIndicator)
        FrequencyOptionRow("Frequently", {}, "12 quotes a day", false, frequentlyIndicator)
        FrequencyOptionRow("Never", {}, selected = false, indicator = neverIndicator)
    }

    /**
     * Passes the ColumnScope lambda to PreviewColumn, which accepts that receiver type; every
     * other value ending in Preview follows the same pattern.
     */
    private val frequencyOptionsPreview: @Composable () -> Unit = {
        PreviewColumn(frequencyOptions)
    }

    private val voiceRows: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The two calls set a different one of VoiceRow's three boolean flags, and the Voice
            // values differ in their last flag, so the rows show contrasting states side by side.
            VoiceRow(Voice("a", "Ava", "American", "f", true), false, true, false, {}, {})
            VoiceRow(Voice("b", "Liam", "British", "m", false), false, false, true, {}, {})
        }
    }

    /**
     * Tinted with AccentTheme.colors.icon rather than a ThemeTokens color. secondaryPreviewIcon
     * shares this drawable and tint, while alternatePreviewIcon swaps only the drawable.
     */
    internal val previewIcon: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_preview),
            "Icon",
            Modifier.size(24.dp),
            AccentTheme.colors.icon,
        )
    }

    internal val secondaryPreviewIcon: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_preview),
            "Icon",
            Modifier.size(24.dp),
            AccentTheme.colors.icon,
        )
    }

    internal val alternatePreviewIcon: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_preview_alt),
            "Icon",
            Modifier.size(24.dp),
            AccentTheme.colors.icon,
        )
    }

    /**
     * One row passes both flags false and the other both true, covering the two extremes in one
     * preview.
     */
    private val toggleActionRows: @Composable ColumnScope.() -> Unit = {
        ToggleActionRow(false, false, {}, {}, {})
        ToggleActionRow(true, true, {}, {}, {})
    }

    private val toggleActionRowsPreview: @Composable () -> Unit = {
        PreviewColumn(toggleActionRows)
    }

    private val tableRowText: @Composable () -> Unit = {
        Text(
            "Hello this is a table row",
            Modifier.padding(16.dp),
            ThemeTokens.colors.textPrimary,
            textAlign = TextAlign.Center,
        )
    }

    private val tableCellText: @Composable () -> Unit = {
        Text(
            "Hello this is a table row",
            Modifier.padding(16.dp),
            ThemeTokens.colors.textPrimary,
            textAlign = TextAlign.Center,
        )
    }

    /**
     * TableRow and TableCell receive text lambdas with identical content, so any visual difference
     * between them comes from the components themselves.
     */
    private val tableRows: @Composable ColumnScope.() -> Unit = {
        TableRow(content = tableRowText)
        TableCell(content = tableCellText)
    }

    private val tableRowsPreview: @Composable () -> Unit = {
        PreviewColumn(tableRows)
    }

    /**
     * A null content description marks the icon as decorative for accessibility services; the tint
     * comes from iconColors applied to the current ThemeTokens palette.
     */
    private val rowTrailingIcon: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_row_trailing),
            null,
            tint = iconColors(ThemeTokens.colors).tint,
        )
    }

    private val selectableRow: @Composable ColumnScope.() -> Unit = {
        SelectableRow("General", onClick = {}, trailingContent = rowTrailingIcon)
    }

    private val selectableRowPreview: @Composable () -> Unit = {
        PreviewColumn(selectableRow)
    }

    private val valueRows: @Composable ColumnScope.() -> Unit = {
        ValueRow("Sound", "Positive", onClick = {})
        ValueRow("Type of quotes", "General", onClick = {})
    }

    private val valueRowsPreview: @Composable () -> Unit = {
        PreviewColumn(valueRows)
    }

    private val checkedIndicator: @Composable () -> Unit = {
        SelectionIndicator(true, Modifier.size(26.dp))
    }

    private val uncheckedIndicator: @Composable () -> Unit = {
        SelectionIndicator(false, Modifier.size(26.dp))
    }

    private val switchOn: @Composable () -> Unit = {
        ToggleSwitch(true, Modifier)
    }

    private val switchOff: @Composable () -> Unit = {
        ToggleSwitch(false, Modifier)
    }

    /**
     * Shows four check variants in one column; the two topic rows pair an on and an off switch,
     * and only the first of them draws a divider.
     */
    private val checkRows: @Composable ColumnScope.() -> Unit = {
        CheckRow("Check Selected", {}, true, leadingContent = checkedIndicator)
        LeadingCheckRow("Check Selected", true, uncheckedIndicator, {})
        SelectableTopicRow("Topic Selected", true, {}, trailingContent = switchOn, showDivider = true)
        SelectableTopicRow("Topic Unselected", false, {}, trailingContent = switchOff, showDivider = false)
    }

    private val checkRowsPreview: @Composable () -> Unit = {
        PreviewColumn(checkRows)
    }

    private val helloWorldText: @Composable () -> Unit = {
        Text("Hello World")
    }

    /**
     * The 12dp padding goes into TableSurface's own modifier, so it applies to the surface rather
     * than to the column around it.
     */
    private val tableSurface: @Composable ColumnScope.() -> Unit = {
        TableSurface(Modifier.padding(12.dp), content = helloWorldText)
    }

    private val tableSurfacePreview: @Composable () -> Unit = {
        PreviewColumn(tableSurface)
    }

    private val switchRows: @Composable ColumnScope.() -> Unit = {
        SwitchRow("Auto backup", true, {})
        SwitchRow("Auto backup", false, {})
    }

    private val switchRowsPreview: @Composable () -> Unit = {
        PreviewColumn(switchRows)
    }

    private val actionRow: @Composable ColumnScope.() -> Unit = {
        ActionRow("Restore saved data", {})
    }

    private val actionRowPreview: @Composable () -> Unit = {
        PreviewColumn(actionRow)
    }

    /**
     * defaultMinSize comes before clickable in the chain, so the clickable area receives the 24dp
     * minimum width even when the icon measures narrower. The click handler does nothing.
     */
    private val clickableIcon: @Composable () -> Unit = {
        val modifier = Modifier.defaultMinSize(minWidth = 24.dp).clickable {}
        Icon(
            painterResource(R.drawable.ic_preview),
            null,
            modifier,
            ThemeTokens.colors.textPrimary,
        )
    }

    /**
     * RowPosition.Single is used because this row stands alone, unlike the Top, Inner and Bottom
     * sequence in categoryRows.
     */
    private val groupedTextRow: @Composable ColumnScope.() -> Unit = {
        GroupedTextRow("Hello there", position = RowPosition.Single, trailingContent = clickableIcon)
    }

    private val groupedTextRowPreview: @Composable () -> Unit = {
        PreviewColumn(groupedTextRow)
    }

    private val widgetInstructionsText: @Composable () -> Unit = {
        Text(
            "Long press your Home Screen, tap Widgets, and select the app widget.",
            Modifier.padding(top = 4.dp, bottom = 8.dp),
            ThemeTokens.colors.textPrimary,
            style = ThemeTokens.typography.body,
        )
    }

    /**
     * InstructionSection takes the body as a composable, so the text's style and vertical padding
     * are set by the lambda rather than by the section.
     */
    private val instructionSection: @Composable ColumnScope.() -> Unit = {
        InstructionSection("Title", widgetInstructionsText)
    }

    private val instructionSectionPreview: @Composable () -> Unit = {
        PreviewColumn(instructionSection)
    }

    /**
     * QuoteItem wraps a UserQuote with two flags, set to false and true here; the three empty
     * lambdas fill QuoteRow's callback parameters.
     */
    private val quoteRow: @Composable ColumnScope.() -> Unit = {
        QuoteRow(QuoteItem(UserQuote("Hello I'm a quote"), false, true), {}, {}, {})
    }

    private val quoteRowPreview: @Composable () -> Unit = {
        PreviewColumn(quoteRow)
    }

    /**
     * Only the id, name and quotes are given, so the other Collection fields take their defaults;
     * the single quote makes the list non-empty.
     */
    private val collectionRow: @Composable ColumnScope.() -> Unit = {
        val collection = Collection(
            "1234",
            "Collection Sample",
            quotes = listOf(UserQuote("Sample")),
        )
        CollectionRow(collection, {})
    }

    private val collectionRowPreview: @Composable () -> Unit = {
        PreviewColumn(collectionRow)
    }

    /**
     * Declared with a BoxScope receiver to match ProfileMotivationCard's last parameter; each card
     * uses a different ProfileIllustrationType.
     */
    private val topicsIllustration: @Composable BoxScope.() -> Unit = {
        ProfileIllustration(ProfileIllustrationType.PROFILE_TOPICS)
    }

    private val remindersIllustration: @Composable BoxScope.() -> Unit = {
        ProfileIllustration(ProfileIllustrationType.PROFILE_REMINDERS)
    }

    /**
     * The background is applied before the padding, so the secondary color also fills the 16dp
     * padding band; reversing the order would leave that band uncolored.
     */
    private val profileMotivationCards: @Composable () -> Unit = {
        Row(
            modifier = Modifier
                .background(ThemeTokens.colors.backgroundSecondary)
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // Both cards take weight 1f, so after 32dp of padding and the 14dp gap, each gets half
            // of the remaining width.
            ProfileMotivationCard("Topics you follow", {}, Modifier.weight(1f), topicsIllustration)
            ProfileMotivationCard("Reminders", {}, Modifier.weight(1f), remindersIllustration)
        }
    }

    private val topicRows: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Topic.fromId resolves each id string. The two positional booleans take a different
            // combination in each row: true/false, false/true and false/false.
            TopicRow("Self-love", Topic.fromId("self-love"), true, false, onClick = {})
            TopicRow("Stress & anxiety", Topic.fromId("stress-anxiety"), false, true, onClick = {})
            TopicRow("Gratitude", Topic.fromId("gratitude"), false, false, onClick = {})
        }
    }

    /**
     * Modifier.align exists only in a BoxScope, which is why this lambda carries that receiver.
     */
    private val flashcardWord: @Composable BoxScope.() -> Unit = {
        Text(
            "indelible",
            Modifier.align(Alignment.Center),
            ThemeTokens.colors.textPrimary,
            style = ThemeTokens.typography.headline,
        )
    }

    private val flashcardSurface: @Composable () -> Unit = {
        Box(modifier = Modifier.padding(24.dp)) {
            // The card is fixed at 240 by 320dp inside 24dp of box padding, so the box measures
            // 288 by 368dp; 0.6f and the surface color are passed straight through.
            FlashcardVocabularySurface(
                true,
                ThemeTokens.colors.surface,
                0.6f,
                Modifier.width(240.dp).height(320.dp),
                flashcardWord,
            )
        }
    }

    private val settingsLinkRows: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .background(ThemeTokens.colors.backgroundSecondary)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // SettingsLinkRow is shown with an icon path only, with an icon path plus a trailing
            // drawable, and with neither, so the omitted arguments fall back on their defaults.
            SettingsLinkRow("Account", iconPath = "settings/ic-account")
            SettingsLinkRow("Language", iconPath = "settings/ic-language")
            SettingsLinkRow("Repeat", iconPath = "alarm/repeat", trailingIcon = R.drawable.ic_repeat)
            SettingsLinkRow("No icon")
        }
    }

    /**
     * stringResource must be called during composition, so the strings are resolved inside the
     * lambda on each run rather than stored as constants.
     */
    private val messageBanner: @Composable () -> Unit = {
        val title = stringResource(R.string.preview_title)
        val message = stringResource(R.string.preview_message)
        MessageBanner(title, message, {})
    }

    private val messageCard: @Composable () -> Unit = {
        val title = stringResource(R.string.preview_title)
        val message = stringResource(R.string.preview_message)
        MessageCard(title, message, {})
    }

    private val optionChips: @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The third and fourth arguments are swapped between the two chips, giving each chip
            // the opposite combination; null fills the second parameter for both.
            OptionChip("Travel", null, false, true, {}, Modifier.weight(1f))
            OptionChip("Intermediate", null, true, false, {}, Modifier.weight(1f))
        }
    }

    /**
     * Unlike optionChips, these chips pass outlined = true, and the gap comes from
     * ThemeTokens.dimensions.spacing instead of a fixed 12dp.
     */
    private val levelChips: @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(ThemeTokens.dimensions.spacing),
        ) {
            // Each pair is destructured to a label and a selected flag, and the fourth argument is
            // its negation, so Beginner passes false, true while the other two pass true, false.
            for ((level, selected) in listOf(
                "Beginner" to false,
                "Intermediate" to true,
                "Advanced" to true,
            )) {
                OptionChip(level, null, selected, !selected, {}, Modifier.weight(1f), outlined = true)
            }
        }
    }

    /**
     * All three switches pass enabled = false; the travel switch also sets loading and a label
     * explicitly.
     */
    private val generalCategorySwitch: @Composable () -> Unit = {
        ToggleSwitch(true, enabled = false)
    }

    private val businessCategorySwitch: @Composable () -> Unit = {
        ToggleSwitch(false, enabled = false)
    }

    private val travelCategorySwitch: @Composable () -> Unit = {
        ToggleSwitch(true, enabled = false, loading = false, label = "Muted")
    }

    private val categoryRows: @Composable () -> Unit = {
        Column(modifier = Modifier.padding(16.dp)) {
            // This is a map lookup by key; a missing entry yields null, which CategoryRow then
            // receives just like the explicit nulls in the other rows.
            val generalIcon = IconCatalog.icons["categoriesGeneral"]
            // Rows are listed Top, Inner, Bottom to match their order in the column. The two
            // booleans after the nulls differ per row: General false/false, Business true/false,
            // Travel false/true.
            CategoryRow(
                "General", generalIcon, null, false, false, RowPosition.Top, {},
                trailingContent = generalCategorySwitch,
            )
            CategoryRow(
                "Business", null, null, true, false, RowPosition.Inner, {},
                trailingContent = businessCategorySwitch,
            )
            CategoryRow(
                "Travel", null, null, false, true, RowPosition.Bottom, {},
                trailingContent = travelCategorySwitch,
            )
        }
    }

    /**
     * Travel holds two quotes, while Kitchen omits the quotes argument and so uses Collection's
     * default.
     */
    private val collectionsTable: @Composable ColumnScope.() -> Unit = {
        val collections = listOf(
            Collection(
                "1",
                "Travel",
                quotes = listOf(UserQuote("Hello"), UserQuote("Bye")),
            ),
            Collection("2", "Kitchen"),
        )
        CollectionsTable(collections, {})
    }

    private val collectionsTablePreview: @Composable () -> Unit = {
        PreviewColumn(collectionsTable)
    }

    private val trailingIcon: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_preview),
            null,
            tint = ThemeTokens.colors.textPrimary,
        )
    }

    /**
     * Renders nothing, so the second row below is shown with an empty trailing slot.
     */
    private val emptyTrailingIcon: @Composable () -> Unit = {}

    private val iconTextRows: @Composable ColumnScope.() -> Unit = {
        Column(modifier = Modifier.fillMaxWidth().screenSurface()) {
            IconTextRow("Hello there", trailingIcon = trailingIcon)
            TableDivider()
            IconTextRow("General Kenobi", trailingIcon = emptyTrailingIcon)
        }
    }

    private val iconTextRowsPreview: @Composable () -> Unit = {
        PreviewColumn(iconTextRows)
    }
}
