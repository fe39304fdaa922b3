package skin

import app.icons.Dimensions
import app.icons.ShapeSet
import androidx.compose.ui.unit.Dp

/**
 * The shape tokens a skin may override, by `ShapeSet` property name.
 */
private val shapeKeys = listOf(
	"buttonShape",
	"tableRowShape",
	"onboardingThemeShape",
	"appIconShape",
	"chipShape",
	"secondaryChipShape",
	"premiumChipShape",
	"secondaryPremiumChipShape",
	"topTableRowShape",
	"bottomTableRowShape",
	"innerTableRowShape",
	"singleTableRowShape",
	"groupedTableTopShape",
	"groupedTableBottomShape",
	"groupedTableSingleShape",
	"inputShape",
	"largeInputShape",
	"profileCardShape",
	"settingsGroupShape",
	"settingsFooterShape",
	"dialogShape",
	"shareCardShape",
	"themeShape",
	"themeSelectionShape",
	"themesFilterChipShape",
	"streakCardShape",
	"streakSheetPanelShape",
	"topicCheckShape",
	"widgetPreviewShape",
	"categoryCardShape",
	"themeMixShape",
	"homeButtonShape",
	"homeGoalPillShape",
	"premiumBannerShape",
	"iamCategoryRowShape",
	"flashcardsCardShape",
	"flashcardsPillCardShape",
	"selectionCheckShape",
	"raisedControlShape",
	"toonCardShape",
	"widgetStyleTileShape",
	"widgetStyleRingShape",
	"toonPillCardShape",
	"toonChipShape",
	"toonInsetShape",
	"toonCompactInsetShape",
	"toonSheetShape",
	"toonStreakToastShape",
	"toonStreakWeekShape",
	"mascotTagShape",
	"paywallToggleShape",
	"toonTopicPreviewShape",
	"toonPremiumFooterShape",
	"toonContentListHeaderShape",
	"toonAppIconShape",
	"toonAppIconFrameShape",
)

/**
 * The border/depth-width tokens a skin may override, by `Dimensions` property name.
 */
private val borderKeys = listOf(
	"tableRowBorder",
	"topicCheckBorder",
	"flashcardsCardBorder",
	"flashcardsCardShadow",
	"elevatedSurfaceBorder",
	"tableCheckCardBorder",
	"textFieldWellDepth",
	"raisedControlDepth",
)

/**
 * Resolves a skin's shape tokens over a theme's own values, by token name. Each token the
 * skin does not set keeps the theme's value.
 */
internal fun ShapeSet.withShapeOverrides(skin: ThemeSkin): ShapeSet = ShapeSet(
	buttonShape = skin.shapeOrNull("buttonShape") ?: buttonShape,
	tableRowShape = skin.shapeOrNull("tableRowShape") ?: tableRowShape,
	onboardingThemeShape = skin.shapeOrNull("onboardingThemeShape") ?: onboardingThemeShape,
	appIconShape = skin.shapeOrNull("appIconShape") ?: appIconShape,
	chipShape = skin.shapeOrNull("chipShape") ?: chipShape,
	secondaryChipShape = skin.shapeOrNull("secondaryChipShape") ?: secondaryChipShape,
	premiumChipShape = skin.shapeOrNull("premiumChipShape") ?: premiumChipShape,
	secondaryPremiumChipShape = skin.shapeOrNull("secondaryPremiumChipShape")
		?: secondaryPremiumChipShape,
	topTableRowShape = skin.shapeOrNull("topTableRowShape") ?: topTableRowShape,
	bottomTableRowShape = skin.shapeOrNull("bottomTableRowShape") ?: bottomTableRowShape,
	innerTableRowShape = skin.shapeOrNull("innerTableRowShape") ?: innerTableRowShape,
	singleTableRowShape = skin.shapeOrNull("singleTableRowShape") ?: singleTableRowShape,
	groupedTableTopShape = skin.shapeOrNull("groupedTableTopShape") ?: groupedTableTopShape,
	groupedTableBottomShape = skin.shapeOrNull("groupedTableBottomShape")
		?: groupedTableBottomShape,
	groupedTableSingleShape = skin.shapeOrNull("groupedTableSingleShape")
		?: groupedTableSingleShape,
	inputShape = skin.shapeOrNull("inputShape") ?: inputShape,
	largeInputShape = skin.shapeOrNull("largeInputShape") ?: largeInputShape,
	profileCardShape = skin.shapeOrNull("profileCardShape") ?: profileCardShape,
	settingsGroupShape = skin.shapeOrNull("settingsGroupShape") ?: settingsGroupShape,
	settingsFooterShape = skin.shapeOrNull("settingsFooterShape") ?: settingsFooterShape,
	dialogShape = skin.shapeOrNull("dialogShape") ?: dialogShape,
	shareCardShape = skin.shapeOrNull("shareCardShape") ?: shareCardShape,
	themeShape = skin.shapeOrNull("themeShape") ?: themeShape,
	themeSelectionShape = skin.shapeOrNull("themeSelectionShape") ?: themeSelectionShape,
	themesFilterChipShape = skin.shapeOrNull("themesFilterChipShape") ?: themesFilterChipShape,
	streakCardShape = skin.shapeOrNull("streakCardShape") ?: streakCardShape,
	streakSheetPanelShape = skin.shapeOrNull("streakSheetPanelShape") ?: streakSheetPanelShape,
	topicCheckShape = skin.shapeOrNull("topicCheckShape") ?: topicCheckShape,
	widgetPreviewShape = skin.shapeOrNull("widgetPreviewShape") ?: widgetPreviewShape,
	categoryCardShape = skin.shapeOrNull("categoryCardShape") ?: categoryCardShape,
	themeMixShape = skin.shapeOrNull("themeMixShape") ?: themeMixShape,
	homeButtonShape = skin.shapeOrNull("homeButtonShape") ?: homeButtonShape,
	homeGoalPillShape = skin.shapeOrNull("homeGoalPillShape") ?: homeGoalPillShape,
	premiumBannerShape = skin.shapeOrNull("premiumBannerShape") ?: premiumBannerShape,
	iamCategoryRowShape = skin.shapeOrNull("iamCategoryRowShape") ?: iamCategoryRowShape,
	flashcardsCardShape = skin.shapeOrNull("flashcardsCardShape") ?: flashcardsCardShape,
	flashcardsPillCardShape = skin.shapeOrNull("flashcardsPillCardShape")
		?: flashcardsPillCardShape,
	selectionCheckShape = skin.shapeOrNull("selectionCheckShape") ?: selectionCheckShape,
	raisedControlShape = skin.shapeOrNull("raisedControlShape") ?: raisedControlShape,
	toonCardShape = skin.shapeOrNull("toonCardShape") ?: toonCardShape,
	widgetStyleTileShape = skin.shapeOrNull("widgetStyleTileShape") ?: widgetStyleTileShape,
	widgetStyleRingShape = skin.shapeOrNull("widgetStyleRingShape") ?: widgetStyleRingShape,
	toonPillCardShape = skin.shapeOrNull("toonPillCardShape") ?: toonPillCardShape,
	toonChipShape = skin.shapeOrNull("toonChipShape") ?: toonChipShape,
	toonInsetShape = skin.shapeOrNull("toonInsetShape") ?: toonInsetShape,
	toonCompactInsetShape = skin.shapeOrNull("toonCompactInsetShape") ?: toonCompactInsetShape,
	toonSheetShape = skin.shapeOrNull("toonSheetShape") ?: toonSheetShape,
	toonStreakToastShape = skin.shapeOrNull("toonStreakToastShape") ?: toonStreakToastShape,
	toonStreakWeekShape = skin.shapeOrNull("toonStreakWeekShape") ?: toonStreakWeekShape,
	mascotTagShape = skin.shapeOrNull("mascotTagShape") ?: mascotTagShape,
	paywallToggleShape = skin.shapeOrNull("paywallToggleShape") ?: paywallToggleShape,
	toonTopicPreviewShape = skin.shapeOrNull("toonTopicPreviewShape") ?: toonTopicPreviewShape,
	toonPremiumFooterShape = skin.shapeOrNull("toonPremiumFooterShape") ?: toonPremiumFooterShape,
	toonContentListHeaderShape = skin.shapeOrNull("toonContentListHeaderShape")
		?: toonContentListHeaderShape,
	toonAppIconShape = skin.shapeOrNull("toonAppIconShape") ?: toonAppIconShape,
	toonAppIconFrameShape = skin.shapeOrNull("toonAppIconFrameShape") ?: toonAppIconFrameShape,
)

/**
 * Resolves a skin's border and depth widths (plain dp numbers) over a theme's own values.
 * Each token the skin does not set keeps the theme's value.
 */
internal fun Dimensions.withBorderOverrides(skin: ThemeSkin): Dimensions = Dimensions(
	slim = skin.floatOrNull("tableRowBorder")?.let { Dp(it) } ?: slim,
	thin = skin.floatOrNull("topicCheckBorder")?.let { Dp(it) } ?: thin,
	small = skin.floatOrNull("flashcardsCardBorder")?.let { Dp(it) } ?: small,
	regular = skin.floatOrNull("flashcardsCardShadow")?.let { Dp(it) } ?: regular,
	medium = skin.floatOrNull("elevatedSurfaceBorder")?.let { Dp(it) } ?: medium,
	large = skin.floatOrNull("tableCheckCardBorder")?.let { Dp(it) } ?: large,
	wide = skin.floatOrNull("textFieldWellDepth")?.let { Dp(it) } ?: wide,
	thick = skin.floatOrNull("raisedControlDepth")?.let { Dp(it) } ?: thick,
)
