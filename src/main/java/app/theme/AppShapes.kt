package app.theme

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

// Some defaults depend on whether "vocabulary" is in the listed app flavors.
class AppShapes(
    val buttonShape: Shape = if ("vocabulary" in listOf("iam", "biblewidgets", "facts")) CircleShape else RoundedCornerShape(10.dp),
    val tableRowShape: Shape = RoundedCornerShape(10.dp),
    val onboardingThemeShape: Shape = RoundedCornerShape(16.dp),
    val appIconShape: Shape = RoundedCornerShape(10.dp),
    val chipShape: Shape = if ("vocabulary" in listOf("iam", "biblewidgets", "facts")) CircleShape else RoundedCornerShape(10.dp),
    val secondaryChipShape: Shape = if ("vocabulary" in listOf("iam", "biblewidgets", "facts")) CircleShape else RoundedCornerShape(32.dp),
    val premiumChipShape: Shape = RoundedCornerShape(24.dp),
    val secondaryPremiumChipShape: Shape = RoundedCornerShape(8.dp),
    val topTableRowShape: Shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp),
    val bottomTableRowShape: Shape = RoundedCornerShape(bottomEnd = 10.dp, bottomStart = 10.dp),
    val innerTableRowShape: Shape = RoundedCornerShape(0.dp),
    val singleTableRowShape: Shape = RoundedCornerShape(10.dp),
    val groupedTableTopShape: Shape = topTableRowShape,
    val groupedTableBottomShape: Shape = bottomTableRowShape,
    val groupedTableSingleShape: Shape = singleTableRowShape,
    val inputShape: Shape = CircleShape,
    val largeInputShape: Shape = RoundedCornerShape(10.dp),
    val profileCardShape: Shape = RoundedCornerShape(12.dp),
    val settingsGroupShape: Shape = RoundedCornerShape(0.dp),
    val settingsFooterShape: Shape = RoundedCornerShape(18.dp),
    val dialogShape: Shape = RoundedCornerShape(20.dp),
    val shareCardShape: Shape = RoundedCornerShape(24.dp),
    val themeShape: Shape = RoundedCornerShape(18.dp),
    val themeSelectionShape: Shape = themeShape,
    val themesFilterChipShape: Shape = premiumChipShape,
    val streakCardShape: Shape = RoundedCornerShape(16.dp),
    val streakSheetPanelShape: Shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
    val topicCheckShape: Shape = if ("vocabulary" in listOf("vocabulary", "motivation")) CircleShape else RoundedCornerShape(8.dp),
    val widgetPreviewShape: Shape = RoundedCornerShape(26.dp),
    val categoryCardShape: Shape = RoundedCornerShape(16.dp),
    val themeMixShape: Shape = RoundedCornerShape(16.dp),
    val homeButtonShape: Shape = RoundedCornerShape((if ("vocabulary" in listOf("motivation", "biblewidgets")) 16 else 24).dp),
    val homeGoalPillShape: Shape = RoundedCornerShape(12.dp),
    val premiumBannerShape: Shape = buttonShape,
    val iamCategoryRowShape: Shape = RoundedCornerShape(20.dp),
    val flashcardsCardShape: Shape = RoundedCornerShape(24.dp),
    val flashcardsPillCardShape: Shape = RoundedCornerShape(20.dp)
)
