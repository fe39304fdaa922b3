/*
 * Builds sample Compose content for the table, settings, check, quote, collection and profile
 * components, so those components can be shown in previews. Each sample is a private composable
 * function, wrapped in a lambda property that is then passed as a slot to another composable or to
 * PreviewColumn. Samples nest in layers: leaf content such as an icon, text or switch feeds a row
 * or card, and the row or card feeds a column wrapper. The lambdas read their sibling properties
 * only when they are composed, after the object has finished initialising, so the order in which
 * the properties are declared does not matter. The samples hold no state, and every click or
 * toggle handler passed to them is an empty lambda.
 */
package ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.velmerel.model.UserQuote
import app.res.DrawableIds
import theme.AppTheme
import app.theme.menuIconColors
import preview.PreviewColumn
import app.quotes.QuoteRowState

/**
 * The functions and lambda values here are paired: each function holds the markup, and each val
 * lets that markup be passed where a composable slot type is expected.
 */
object TableComposables {

    @Composable
    private fun emptyContent() {
    }

    /**
     * Emits nothing, so it can fill any required no-argument composable slot without drawing
     * anything.
     */
    val emptyPreview: @Composable () -> Unit = @Composable { emptyContent() }

    @Composable
    private fun accentTextContent() {
        // The 24.dp padding leaves room around the fixed 240 by 320 dp card, so its edges and
        // accent colour stay visible inside a tight preview frame.
        Box(
            modifier = Modifier
                .padding(24.dp),
        ) {
            // Passes isToggled = true together with the theme accent and a card alpha of 0.6f, so
            // the sample shows the toggled, accented look of the surface.
            FlashcardVocabularySurface(
                isToggled = true,
                accentColor = AppTheme.colors.accent,
                cardAlpha = 0.6f,
                modifier = Modifier
                    .width(240.dp)
                    .height(320.dp),
                content = flashcardSurfacePreview,
            )
        }
    }

    @Composable
    private fun BoxScope.flashcardSurfaceContent() {
        Text(
            text = "indelible",
            modifier = Modifier
                .align(Alignment.Center),
            color = AppTheme.colors.primary,
            style = AppTheme.typography.title,
        )
    }

    /**
     * The BoxScope receiver is what lets flashcardSurfaceContent resolve align against the
     * surface's own Box when the surface invokes this slot.
     */
    private val flashcardSurfacePreview: @Composable BoxScope.() -> Unit =
        @Composable { flashcardSurfaceContent() }

    private val accentTextPreview: @Composable () -> Unit =
        @Composable { accentTextContent() }

    @Composable
    private fun iconPreviewContent() {
        // The tint reads .value from TableDefaults.iconTableViewMenuColors() during composition,
        // so the icon takes the table menu colour in effect at that time.
        Icon(
            painter = painterResource(DrawableIds.tableIconAlt),
            contentDescription = "Icon",
            modifier = Modifier.size(24.dp),
            tint = TableDefaults.iconTableViewMenuColors().value
        )
    }

    val iconPreviewB: @Composable () -> Unit = @Composable { iconPreviewContent() }

    @Composable
    private fun soundComponentContent() {
        PreviewColumn(content = soundPreview)
    }

    @Composable
    private fun switchOnContent() {
        // 26.dp matches the size of every other oldCheckCheck sample in this object, so the on and
        // off states line up when they are shown side by side.
        oldCheckCheck(
            isToggled = true,
            modifier = Modifier.size(26.dp)
        )
    }

    private val switchOnPreview: @Composable () -> Unit = @Composable { switchOnContent() }

    @Composable
    private fun switchOffContent() {
        oldCheckCheck(
            isToggled = false,
            modifier = Modifier.size(26.dp)
        )
    }

    private val switchOffPreview: @Composable () -> Unit = @Composable { switchOffContent() }

    @Composable
    private fun frequencyGroupContent() {
        // Only the first of the three rows is toggled, and each row's bottomSlot switch is in the
        // same on or off state as its own isToggled flag.
        FrequencyRow(
            label = "Hourly",
            onClick = {},
            value = "24 quotes a day",
            isToggled = true,
            bottomSlot = switchOnPreview,
        )
        FrequencyRow(
            label = "Frequently",
            onClick = {},
            value = "12 quotes a day",
            isToggled = false,
            bottomSlot = switchOffPreview,
        )
        // Omits value, so this row falls back to FrequencyRow's default for that parameter.
        // switchNeverPreview is declared much further down, which works because the slot is read
        // only at composition time.
        FrequencyRow(
            label = "Never",
            onClick = {},
            isToggled = false,
            bottomSlot = switchNeverPreview,
        )
    }

    @Composable
    private fun frequencyComponentContent() {
        PreviewColumn(content = frequencyGroupPreview)
    }

    /**
     * The ColumnScope receiver matches what PreviewColumn expects, but the body does not use the
     * scope. The rows are simply stacked in the column that the caller supplies.
     */
    private val frequencyGroupPreview: @Composable ColumnScope.() -> Unit =
        @Composable { frequencyGroupContent() }

    private val frequencyComponentPreview: @Composable () -> Unit =
        @Composable { frequencyComponentContent() }

    @Composable
    private fun iconContent() {
        Icon(
            painter = painterResource(DrawableIds.tableIcon),
            contentDescription = "Icon",
            modifier = Modifier.size(24.dp),
            tint = TableDefaults.iconTableViewMenuColors().value
        )
    }

    val iconPreview: @Composable () -> Unit = @Composable { iconContent() }

    @Composable
    private fun iconPreviewAltContent() {
        Icon(
            painter = painterResource(DrawableIds.tableIcon),
            contentDescription = "Icon",
            modifier = Modifier.size(24.dp),
            tint = TableDefaults.iconTableViewMenuColors().value,
        )
    }

    private val iconPreviewAlt: @Composable () -> Unit =
        @Composable { iconPreviewAltContent() }

    @Composable
    private fun tableRowContent() {
        Text(
            text = "Hello this is a table row",
            modifier = Modifier.padding(16.dp),
            color = AppTheme.colors.primary,
            textAlign = TextAlign.Center,
        )
    }

    private val tableRowPreview: @Composable () -> Unit = @Composable { tableRowContent() }

    @Composable
    private fun tableRowAltContent() {
        Text(
            text = "Hello this is a table row",
            modifier = Modifier.padding(16.dp),
            color = AppTheme.colors.primary,
            textAlign = TextAlign.Center,
        )
    }

    private val tableRowAltPreview: @Composable () -> Unit = @Composable { tableRowAltContent() }

    @Composable
    private fun sliderContent() {
        // The second call passes a composable lambda as TableRow's label rather than a string, so
        // the label can be any composable content.
        SliderRow(
            bottomSlot = tableRowPreview,
        )
        TableRow(
            label = tableRowAltPreview,
        )
    }

    private val sliderPreview: @Composable ColumnScope.() -> Unit = @Composable { sliderContent() }

    @Composable
    private fun sliderComponentContent() {
        PreviewColumn(content = sliderPreview)
    }

    private val sliderComponentPreview: @Composable () -> Unit =
        @Composable { sliderComponentContent() }

    @Composable
    private fun helloWorldSectionContent() {
        // The 12.dp padding sits outside the section. The section's body is the plain "Hello
        // World" text slot.
        TableSection(
            modifier = Modifier.padding(12.dp),
            content = helloWorldPreview,
        )
    }

    private val helloWorldSectionPreview: @Composable ColumnScope.() -> Unit =
        @Composable { helloWorldSectionContent() }

    @Composable
    private fun helloWorldSectionComponentContent() {
        PreviewColumn(content = helloWorldSectionPreview)
    }

    private val helloWorldSectionComponentPreview: @Composable () -> Unit =
        @Composable { helloWorldSectionComponentContent() }

    @Composable
    private fun generalIconContent() {
        // The null contentDescription marks the icon as decorative for accessibility. The tint
        // comes from the menuIconColors extension on the theme colours, not from TableDefaults.
        Icon(
            painter = painterResource(DrawableIds.generalIcon),
            contentDescription = null,
            tint = AppTheme.colors.menuIconColors().value
        )
    }

    private val generalIconPreview: @Composable () -> Unit = @Composable { generalIconContent() }

    @Composable
    private fun generalGroupContent() {
        GeneralItem(
            title = "General",
            onClick = {},
            topSlot = generalIconPreview,
        )
    }

    private val generalGroupPreview: @Composable ColumnScope.() -> Unit =
        @Composable { generalGroupContent() }

    @Composable
    private fun generalComponentContent() {
        PreviewColumn(content = generalGroupPreview)
    }

    private val generalComponentPreview: @Composable () -> Unit =
        @Composable { generalComponentContent() }

    @Composable
    private fun soundContent() {
        // Two label/value setting rows with no-op clicks, stacked into the column that
        // PreviewColumn supplies through soundPreview.
        SettingRow(
            label = "Sound",
            value = "Positive",
            onClick = {},
        )
        SettingRow(
            label = "Type of quotes",
            value = "General",
            onClick = {},
        )
    }

    private val soundPreview: @Composable ColumnScope.() -> Unit = @Composable { soundContent() }

    private val soundComponentPreview: @Composable () -> Unit = @Composable { soundComponentContent() }

    @Composable
    private fun checkContent() {
        oldCheckCheck(
            isToggled = true,
            modifier = Modifier.size(26.dp),
        )
    }

    private val checkPreview: @Composable () -> Unit = @Composable { checkContent() }

    @Composable
    private fun checkOffContent() {
        oldCheckCheck(
            isToggled = false,
            modifier = Modifier.size(26.dp),
        )
    }

    private val checkOffPreview: @Composable () -> Unit = @Composable { checkOffContent() }

    @Composable
    private fun topicSelectedContent() {
        // Plain Modifier with no size, unlike the 26.dp oldCheckCheck samples, so the check keeps
        // whatever size topicCheck gives itself.
        topicCheck(
            isToggled = true,
            modifier = Modifier,
        )
    }

    private val topicSelectedPreview: @Composable () -> Unit = @Composable { topicSelectedContent() }

    @Composable
    private fun topicUnselectedContent() {
        topicCheck(
            isToggled = false,
            modifier = Modifier,
        )
    }

    private val topicUnselectedPreview: @Composable () -> Unit = @Composable { topicUnselectedContent() }

    @Composable
    private fun checkSelectedGroupContent() {
        // Shows a TopicItem, a CheckItem and two TopicCards. The last pair differs only in
        // isToggled, isHighlighted and trailing check state, so the selected and unselected cards
        // can be compared directly.
        TopicItem(
            text = "Check Selected",
            onClick = {},
            isToggled = true,
            trailing = checkPreview,
        )
        CheckItem(
            text = "Check Selected",
            isToggled = true,
            trailing = checkOffPreview,
            onToggle = {},
        )

        TopicCard(
            text = "Topic Selected",
            isToggled = true,
            onClick = {},
            trailing = topicSelectedPreview,
            isHighlighted = true,
        )
        TopicCard(
            text = "Topic Unselected",
            isToggled = false,
            onClick = {},
            trailing = topicUnselectedPreview,
            isHighlighted = false,
        )
    }

    private val checkSelectedGroupPreview: @Composable ColumnScope.() -> Unit =
        @Composable { checkSelectedGroupContent() }

    @Composable
    private fun checkComponentContent() {
        PreviewColumn(content = checkSelectedGroupPreview)
    }

    private val checkComponentPreview: @Composable () -> Unit =
        @Composable { checkComponentContent() }

    @Composable
    private fun helloWorldContent() {
        Text(text = "Hello World")
    }

    private val helloWorldPreview: @Composable () -> Unit = @Composable { helloWorldContent() }

    @Composable
    private fun categoryListContent() {
        // spacedBy(12.dp) adds a 12 dp gap only between rows: three rows get two gaps, 24 dp in
        // total, with no gap before the first row or after the last.
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The isFirst and isMiddle flags mark the row's position. The three rows pass
            // true/false, false/true and false/false, so the last row is the one that has neither
            // flag set.
            CategoryRow(
                label = "Self-love",
                color = CategoryColor.fromId("self-love"),
                isFirst = true,
                isMiddle = false,
                onClick = {}
            )
            CategoryRow(
                label = "Stress & anxiety",
                color = CategoryColor.fromId("stress-anxiety"),
                isFirst = false,
                isMiddle = true,
                onClick = {}
            )
            CategoryRow(
                label = "Gratitude",
                color = CategoryColor.fromId("gratitude"),
                isFirst = false,
                isMiddle = false,
                onClick = {}
            )
        }
    }

    private val categoryListPreview: @Composable () -> Unit = @Composable { categoryListContent() }

    @Composable
    private fun restoreComponentContent() {
        PreviewColumn(content = restoreSavedPreview)
    }

    private val restoreComponentPreview: @Composable () -> Unit =
        @Composable { restoreComponentContent() }

    @Composable
    private fun autoBackupContent() {
        // The two switches share the same text and differ only in isToggled, so the on and off
        // states can be compared on their own.
        BackupSwitch(
            text = "Auto backup",
            isToggled = true,
            onToggle = {}
        )
        BackupSwitch(
            text = "Auto backup",
            isToggled = false,
            onToggle = {}
        )
    }

    private val autoBackupPreview: @Composable ColumnScope.() -> Unit =
        @Composable { autoBackupContent() }

    @Composable
    private fun autoBackupComponentContent() {
        PreviewColumn(content = autoBackupPreview)
    }

    private val autoBackupComponentPreview: @Composable () -> Unit =
        @Composable { autoBackupComponentContent() }

    @Composable
    private fun restoreSavedContent() {
        RestoreRow(
            text = "Restore saved data",
            onClick = {}
        )
    }

    private val restoreSavedPreview: @Composable ColumnScope.() -> Unit =
        @Composable { restoreSavedContent() }

    @Composable
    private fun trailingIconContent() {
        // defaultMinSize keeps the icon at least 24 dp wide, and clickable gives it a click
        // target. Its handler is empty, so tapping it runs nothing.
        Icon(
            painter = painterResource(DrawableIds.tableIcon),
            contentDescription = null,
            modifier = Modifier
                .defaultMinSize(minWidth = 24.dp)
                .clickable {},
            tint = AppTheme.colors.primary
        )
    }

    private val trailingIconPreview: @Composable () -> Unit =
        @Composable { trailingIconContent() }

    @Composable
    private fun switchNeverContent() {
        oldCheckCheck(
            isToggled = false,
            modifier = Modifier.size(26.dp),
        )
    }

    private val switchNeverPreview: @Composable () -> Unit = @Composable { switchNeverContent() }

    @Composable
    private fun helloContent() {
        // Uses the RowType.Single variant and puts the clickable trailing icon in the trailing
        // slot.
        MessageRow(
            message = "Hello there",
            feedback = RowType.Single,
            trailing = trailingIconPreview,
        )
    }

    private val helloPreview: @Composable ColumnScope.() -> Unit = @Composable { helloContent() }

    @Composable
    private fun helloComponentContent() {
        PreviewColumn(content = helloPreview)
    }

    private val helloComponentPreview: @Composable () -> Unit =
        @Composable { helloComponentContent() }

    @Composable
    private fun rowTextContent() {
        // The asymmetric padding, 4 dp above and 8 dp below, sets the gap under the title and
        // before whatever comes next.
        Text(
            text = "Long press your Home Screen, tap Widgets, and select the app widget.",
            modifier = Modifier.padding(top = 4.dp, bottom = 8.dp),
            color = AppTheme.colors.primary,
            style = AppTheme.typography.body,
        )
    }

    private val rowTextPreview: @Composable () -> Unit = @Composable { rowTextContent() }

    @Composable
    private fun titleContent() {
        // The title is plain text, while the body is passed as a composable slot holding the
        // padded instruction text.
        TitleRow(title = "Title", content = rowTextPreview)
    }

    private val titlePreview: @Composable ColumnScope.() -> Unit = @Composable { titleContent() }

    @Composable
    private fun titleComponentContent() {
        PreviewColumn(content = titlePreview)
    }

    private val titleComponentPreview: @Composable () -> Unit =
        @Composable { titleComponentContent() }

    @Composable
    private fun quoteContent() {
        // QuoteRowState is built positionally from a UserQuote and two booleans. All three click
        // callbacks are no-ops.
        QuoteCard(
            quote = QuoteRowState(UserQuote("Hello I'm a quote"), false, true),
            onPrimaryClick = {},
            onSecondaryClick = {},
            onTertiaryClick = {}
        )
    }

    private val quotePreview: @Composable ColumnScope.() -> Unit = @Composable { quoteContent() }

    @Composable
    private fun quoteComponentContent() {
        PreviewColumn(content = quotePreview)
    }

    private val quoteComponentPreview: @Composable () -> Unit =
        @Composable { quoteComponentContent() }

    @Composable
    private fun collectionContent() {
        // Fully qualified because a bare Collection would resolve to
        // kotlin.collections.Collection, which Kotlin imports by default.
        val collection = com.velmerel.model.Collection(
            id = "1234",
            title = "Collection Sample",
            quotes = listOf(
                UserQuote("Sample")
            ),
        )
        CollectionCard(
            collection = collection,
            onClick = {}
        )
    }

    private val collectionPreview: @Composable ColumnScope.() -> Unit =
        @Composable { collectionContent() }

    @Composable
    private fun collectionComponentContent() {
        PreviewColumn(content = collectionPreview)
    }

    private val collectionComponentPreview: @Composable () -> Unit =
        @Composable { collectionComponentContent() }

    @Composable
    private fun topicsItemContent() {
        // The card's content is chosen only by the SaleSlot constant. The topics and reminders
        // samples differ in nothing else.
        ProfileCard(
            slot = SaleSlot.PROFILE_TOPICS
        )
    }

    @Composable
    private fun remindersItemContent() {
        ProfileCard(
            slot = SaleSlot.PROFILE_REMINDERS
        )
    }

    /**
     * Typed with a BoxScope receiver to match ProfileMotivationCard's trailing slot. The bodies do
     * not use the scope.
     */
    private val topicsItemPreview: @Composable BoxScope.() -> Unit =
        @Composable { topicsItemContent() }
    private val remindersItemPreview: @Composable BoxScope.() -> Unit =
        @Composable { remindersItemContent() }

    @Composable
    private fun topicsRowContent() {
        Row(
            modifier = Modifier
                .background(AppTheme.colors.surface)
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // weight(1f) on both cards splits the leftover width evenly. For example, a 360 dp row
            // minus 2 × 16 dp padding and one 14 dp gap leaves 314 dp, so each card is 157 dp
            // wide.
            ProfileMotivationCard(
                text = "Topics you follow",
                onClick = {},
                modifier = Modifier
                    .weight(1f),
                trailing = topicsItemPreview,
            )
            ProfileMotivationCard(
                text = "Reminders",
                onClick = {},
                modifier = Modifier
                    .weight(1f),
                trailing = remindersItemPreview,
            )
        }
    }

    private val topicsRowPreview: @Composable () -> Unit = @Composable { topicsRowContent() }
}
