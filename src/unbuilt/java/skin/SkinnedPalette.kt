/*
 * Builds a color scheme that answers each color property by first asking a skin provider for a
 * color under a string key and the fixed dark-mode flag, and only otherwise using a base scheme.
 * Reads go from a property getter into pick, then to skin.colorFor and the returned entry's
 * value(), and fall back to the matching base getter when the lookup yields nothing. No result is
 * stored, so every read repeats the lookup against the current skin. The dark-mode flag is set
 * once at construction, so answering for the other mode takes a new instance. Nothing in this
 * class calls the skin or base outside a getter, so no call order is needed.
 */
package skin

import app.theme.ColorScheme

/**
 * Wraps a base [ColorScheme] and overrides every exposed property with the corresponding
 * entry from [skin] when one is set. Properties not present in the active skin fall through
 * to [base] transparently.
 */
class SkinnedPalette(
    private val base: ColorScheme,
    private val skin: SkinProvider,
    private val darkMode: Boolean,
) : ColorScheme {

    /**
     * Resolves one color: the safe call returns null as soon as colorFor returns null, and the
     * elvis then hands back fallback. Because fallback is an ordinary argument, the caller's base
     * getter runs before pick is entered, even when the skin supplies a color. Example: if
     * darkMode is true and colorFor("canvasBackground", true) returns an entry whose value() is
     * 42, canvasBackground reads 42 whatever base holds; if colorFor returns null there,
     * canvasBackground reads base.canvasBackground instead.
     */
    private inline fun pick(name: String, fallback: Long): Long =
        skin.colorFor(name, darkMode)?.value() ?: fallback

    /**
     * The string key is the only link to the skin, and it is passed unchanged to colorFor together
     * with darkMode. Renaming the property without changing its key keeps the old lookup. Changing
     * only the key means colorFor is asked a different name, and a null answer then yields the
     * base color.
     */
    override val dormeroDestructiveColor: Long get() = pick("dormeroDestructiveColor", base.dormeroDestructiveColor)
    /**
     * Each read calls colorFor again. If the skin's answer for this key changes between two reads,
     * the second read returns the new color, because this getter holds no copy of the earlier
     * result.
     */
    override val canvasBackground: Long get() = pick("canvasBackground", base.canvasBackground)
    override val journeyLockedIcon: Long get() = pick("journeyLockedIcon", base.journeyLockedIcon)
    override val defaultBorderTheme: Long get() = pick("defaultBorderTheme", base.defaultBorderTheme)
    /**
     * The clock dial body and its selected and unselected content colors are looked up under three
     * separate keys. A skin that sets only this key recolors the dial while the content colors
     * keep coming from base.
     */
    override val clockDialColor: Long get() = pick("clockDialColor", base.clockDialColor)
    override val themesFilterBackgroundColor: Long get() = pick("themesFilterBackgroundColor", base.themesFilterBackgroundColor)
    override val alertDialogBackground: Long get() = pick("alertDialogBackground", base.alertDialogBackground)
    override val hourBackground: Long get() = pick("hourBackground", base.hourBackground)
    override val flashcardsCardStroke: Long get() = pick("flashcardsCardStroke", base.flashcardsCardStroke)
    /**
     * "chipsTextColor" and "chipTextColor" are two different keys backed by two different base
     * properties. A skin entry for one does not affect what the other returns.
     */
    override val chipsTextColor: Long get() = pick("chipsTextColor", base.chipsTextColor)
    /**
     * The selected and unselected border colors are resolved independently. For example, if the
     * skin has "textFieldBorderColorSelected" but colorFor returns null for
     * "textFieldBorderColor", a focused field shows the skin color and an idle field shows the
     * base color.
     */
    override val textFieldBorderColorSelected: Long get() = pick("textFieldBorderColorSelected", base.textFieldBorderColorSelected)
    override val topicChipsTextColorDeselected: Long get() = pick("topicChipsTextColorDeselected", base.topicChipsTextColorDeselected)
    override val journeyInk: Long get() = pick("journeyInk", base.journeyInk)
    /**
     * The switch track, thumb and border each have a checked key and an unchecked key, which makes
     * six independent lookups. Overriding only the checked set leaves unchecked switches on base
     * colors.
     */
    override val switchUncheckedTrackColor: Long get() = pick("switchUncheckedTrackColor", base.switchUncheckedTrackColor)
    override val inputClearButtonIcon: Long get() = pick("inputClearButtonIcon", base.inputClearButtonIcon)
    override val textFieldBorderColor: Long get() = pick("textFieldBorderColor", base.textFieldBorderColor)
    override val quizResultFailBackground: Long get() = pick("quizResultFailBackground", base.quizResultFailBackground)
    override val chipBorderColorSelected: Long get() = pick("chipBorderColorSelected", base.chipBorderColorSelected)
    override val bannerCardBackground: Long get() = pick("bannerCardBackground", base.bannerCardBackground)
    override val shareSnapGuide: Long get() = pick("shareSnapGuide", base.shareSnapGuide)
    override val editorFooterBackground: Long get() = pick("editorFooterBackground", base.editorFooterBackground)
    override val shareHintHand: Long get() = pick("shareHintHand", base.shareHintHand)
    override val dragHandlerColor: Long get() = pick("dragHandlerColor", base.dragHandlerColor)
    override val quizOptionNeutralBackground: Long get() = pick("quizOptionNeutralBackground", base.quizOptionNeutralBackground)
    /**
     * The htw step glow, track, glyph and progress colors are four separate keys. Setting one of
     * them changes only the getter that uses that key.
     */
    override val htwStepGlowColor: Long get() = pick("htwStepGlowColor", base.htwStepGlowColor)
    override val quoteDateTextColor: Long get() = pick("quoteDateTextColor", base.quoteDateTextColor)
    override val progressIndicatorColor: Long get() = pick("progressIndicatorColor", base.progressIndicatorColor)
    override val chatChipSurface: Long get() = pick("chatChipSurface", base.chatChipSurface)
    override val fortuneCookieBackground: Long get() = pick("fortuneCookieBackground", base.fortuneCookieBackground)
    override val weekDayUnselectedTextColor: Long get() = pick("weekDayUnselectedTextColor", base.weekDayUnselectedTextColor)
    override val textFieldBackgroundColor: Long get() = pick("textFieldBackgroundColor", base.textFieldBackgroundColor)
    override val themesFreeBadgeTextColor: Long get() = pick("themesFreeBadgeTextColor", base.themesFreeBadgeTextColor)
    override val quizLevelArcProgress: Long get() = pick("quizLevelArcProgress", base.quizLevelArcProgress)
    override val premiumChipsTextColor: Long get() = pick("premiumChipsTextColor", base.premiumChipsTextColor)
    override val chatGlassStrokeColor: Long get() = pick("chatGlassStrokeColor", base.chatGlassStrokeColor)
    override val quizResultBorder: Long get() = pick("quizResultBorder", base.quizResultBorder)
    override val widgetStreakSecondaryText: Long get() = pick("widgetStreakSecondaryText", base.widgetStreakSecondaryText)
    /**
     * The deselected premium chip outline resolves separately from the selected outline further
     * down. A skin can therefore supply one without the other, and the missing one comes from
     * base.
     */
    override val premiumChipsOutlineColorDeselected: Long get() = pick("premiumChipsOutlineColorDeselected", base.premiumChipsOutlineColorDeselected)
    override val chipsTextColorDeselected: Long get() = pick("chipsTextColorDeselected", base.chipsTextColorDeselected)
    override val tableCardSelectedBackground: Long get() = pick("tableCardSelectedBackground", base.tableCardSelectedBackground)
    override val mainMenuIconColor: Long get() = pick("mainMenuIconColor", base.mainMenuIconColor)
    override val filledPagerIndicator: Long get() = pick("filledPagerIndicator", base.filledPagerIndicator)
    override val transcriptionCardBackground: Long get() = pick("transcriptionCardBackground", base.transcriptionCardBackground)
    override val inputClearButtonBackground: Long get() = pick("inputClearButtonBackground", base.inputClearButtonBackground)
    override val informationTableDescriptionColor: Long get() = pick("informationTableDescriptionColor", base.informationTableDescriptionColor)
    override val periodSelectorUnselectedContentColor: Long get() = pick("periodSelectorUnselectedContentColor", base.periodSelectorUnselectedContentColor)
    override val journeyGold: Long get() = pick("journeyGold", base.journeyGold)
    override val primaryButtonTextColor: Long get() = pick("primaryButtonTextColor", base.primaryButtonTextColor)
    override val tableBorderColor: Long get() = pick("tableBorderColor", base.tableBorderColor)
    override val periodSelectorSelectedContentColor: Long get() = pick("periodSelectorSelectedContentColor", base.periodSelectorSelectedContentColor)
    override val tableRowBackground: Long get() = pick("tableRowBackground", base.tableRowBackground)
    override val thumbColor: Long get() = pick("thumbColor", base.thumbColor)
    override val topBarActionColor: Long get() = pick("topBarActionColor", base.topBarActionColor)
    /**
     * The gradient ends are separate lookups. If only "chipsColorGradientStart" is found in the
     * skin, the gradient runs from the skin's start color to base.chipsColorGradientEnd.
     */
    override val chipsColorGradientEnd: Long get() = pick("chipsColorGradientEnd", base.chipsColorGradientEnd)
    override val shareHintFrame: Long get() = pick("shareHintFrame", base.shareHintFrame)
    override val animationInk: Long get() = pick("animationInk", base.animationInk)
    override val chipOnboardingCategoryIconColorSelected: Long get() = pick("chipOnboardingCategoryIconColorSelected", base.chipOnboardingCategoryIconColorSelected)
    override val voicesIconColor: Long get() = pick("voicesIconColor", base.voicesIconColor)
    override val wordInfoPlaceholder: Long get() = pick("wordInfoPlaceholder", base.wordInfoPlaceholder)
    override val premiumChipsTextColorDeselected: Long get() = pick("premiumChipsTextColorDeselected", base.premiumChipsTextColorDeselected)
    override val shareHintScrim: Long get() = pick("shareHintScrim", base.shareHintScrim)
    override val journeySalmon: Long get() = pick("journeySalmon", base.journeySalmon)
    override val collectionTableIconColor: Long get() = pick("collectionTableIconColor", base.collectionTableIconColor)
    override val chipOnboardingCategoryIconColor: Long get() = pick("chipOnboardingCategoryIconColor", base.chipOnboardingCategoryIconColor)
    override val dialogBackground: Long get() = pick("dialogBackground", base.dialogBackground)
    override val animationSurface: Long get() = pick("animationSurface", base.animationSurface)
    /**
     * The Dark and Light tab bar keys are both looked up with the same darkMode value held by this
     * instance. Choosing which of the two property families is drawn happens outside this class,
     * not in the lookup.
     */
    override val mainTabBarDarkContentColor: Long get() = pick("mainTabBarDarkContentColor", base.mainTabBarDarkContentColor)
    override val inactiveTrackColor: Long get() = pick("inactiveTrackColor", base.inactiveTrackColor)
    override val chatBubbleSurface: Long get() = pick("chatBubbleSurface", base.chatBubbleSurface)
    override val selectorColor: Long get() = pick("selectorColor", base.selectorColor)
    override val weekDaySelectedColor: Long get() = pick("weekDaySelectedColor", base.weekDaySelectedColor)
    override val quizOptionIconTint: Long get() = pick("quizOptionIconTint", base.quizOptionIconTint)
    override val quizOptionSuccessBackground: Long get() = pick("quizOptionSuccessBackground", base.quizOptionSuccessBackground)
    override val chipsOutlineColorDeselected: Long get() = pick("chipsOutlineColorDeselected", base.chipsOutlineColorDeselected)
    override val editorSelectedBackground: Long get() = pick("editorSelectedBackground", base.editorSelectedBackground)
    override val cardBackground: Long get() = pick("cardBackground", base.cardBackground)
    /**
     * The lookup for the gradient start stands alone, and no other getter here reads
     * "progressGradientStart".
     */
    override val progressGradientStart: Long get() = pick("progressGradientStart", base.progressGradientStart)
    override val dividerColor: Long get() = pick("dividerColor", base.dividerColor)
    override val mainTabBarLightContentColor: Long get() = pick("mainTabBarLightContentColor", base.mainTabBarLightContentColor)
    override val actionLabelButtonBackground: Long get() = pick("actionLabelButtonBackground", base.actionLabelButtonBackground)
    override val settingsFooterBorder: Long get() = pick("settingsFooterBorder", base.settingsFooterBorder)
    override val mainTabBarLightIndicatorColor: Long get() = pick("mainTabBarLightIndicatorColor", base.mainTabBarLightIndicatorColor)
    override val clockDialSelectedContentColor: Long get() = pick("clockDialSelectedContentColor", base.clockDialSelectedContentColor)
    /**
     * The chip background and its selected variant are separate keys. With only
     * "chipBackgroundSelected" in the skin, selected chips use the skin color and unselected chips
     * use base.chipBackground.
     */
    override val chipBackground: Long get() = pick("chipBackground", base.chipBackground)
    override val premiumChipsColorDeselected: Long get() = pick("premiumChipsColorDeselected", base.premiumChipsColorDeselected)
    override val reminderPlusMinusIconColor: Long get() = pick("reminderPlusMinusIconColor", base.reminderPlusMinusIconColor)
    override val onboardingSurfaceBackground: Long get() = pick("onboardingSurfaceBackground", base.onboardingSurfaceBackground)
    override val chipBackgroundSelected: Long get() = pick("chipBackgroundSelected", base.chipBackgroundSelected)
    override val secondaryDialogBackground: Long get() = pick("secondaryDialogBackground", base.secondaryDialogBackground)
    override val quizProgressBorder: Long get() = pick("quizProgressBorder", base.quizProgressBorder)
    override val premiumCardBorder: Long get() = pick("premiumCardBorder", base.premiumCardBorder)
    override val clockDialUnselectedContentColor: Long get() = pick("clockDialUnselectedContentColor", base.clockDialUnselectedContentColor)
    override val chipTextColor: Long get() = pick("chipTextColor", base.chipTextColor)
    override val segmentedProgressColor: Long get() = pick("segmentedProgressColor", base.segmentedProgressColor)
    override val homeCircleButtonsIcon: Long get() = pick("homeCircleButtonsIcon", base.homeCircleButtonsIcon)
    override val shareOptionBackground: Long get() = pick("shareOptionBackground", base.shareOptionBackground)
    override val wordInformationSectionTextColor: Long get() = pick("wordInformationSectionTextColor", base.wordInformationSectionTextColor)
    override val journeyLockedPad: Long get() = pick("journeyLockedPad", base.journeyLockedPad)
    override val reminderPlusMinusButtonColor: Long get() = pick("reminderPlusMinusButtonColor", base.reminderPlusMinusButtonColor)
    override val collectionTableDescriptionColor: Long get() = pick("collectionTableDescriptionColor", base.collectionTableDescriptionColor)
    override val premiumButtonShimmer: Long get() = pick("premiumButtonShimmer", base.premiumButtonShimmer)
    override val quizResultSuccessBackground: Long get() = pick("quizResultSuccessBackground", base.quizResultSuccessBackground)
    /**
     * windowBackground and windowBackgroundOnboarding resolve under distinct keys. Skinning the
     * main window background does not change the onboarding window background.
     */
    override val windowBackground: Long get() = pick("windowBackground", base.windowBackground)
    override val wordInfoLock: Long get() = pick("wordInfoLock", base.wordInfoLock)
    override val textFieldPlaceholderColor: Long get() = pick("textFieldPlaceholderColor", base.textFieldPlaceholderColor)
    override val topicChipsColorDeselected: Long get() = pick("topicChipsColorDeselected", base.topicChipsColorDeselected)
    override val htwStepTrackColor: Long get() = pick("htwStepTrackColor", base.htwStepTrackColor)
    override val premiumChipsColor: Long get() = pick("premiumChipsColor", base.premiumChipsColor)
    override val tableCardBackground: Long get() = pick("tableCardBackground", base.tableCardBackground)
    override val sliderThumbBorder: Long get() = pick("sliderThumbBorder", base.sliderThumbBorder)
    /**
     * destructiveColor and dormeroDestructiveColor are distinct keys. A skin value for one leaves
     * the other on its own entry or base.
     */
    override val destructiveColor: Long get() = pick("destructiveColor", base.destructiveColor)
    /**
     * The flashcard base, card stroke, under-card stroke and known stroke are all separate keys,
     * so each one falls back to base on its own.
     */
    override val flashcardsCardBase: Long get() = pick("flashcardsCardBase", base.flashcardsCardBase)
    override val chatTypingDotColor: Long get() = pick("chatTypingDotColor", base.chatTypingDotColor)
    override val chipBorderColor: Long get() = pick("chipBorderColor", base.chipBorderColor)
    override val elevatedButtonBorder: Long get() = pick("elevatedButtonBorder", base.elevatedButtonBorder)
    override val widgetStreakPrimaryText: Long get() = pick("widgetStreakPrimaryText", base.widgetStreakPrimaryText)
    override val quizCardStackBackground: Long get() = pick("quizCardStackBackground", base.quizCardStackBackground)
    /**
     * The premium button start and end colors are looked up independently. A skin giving only the
     * end color yields a start color from base.premiumButtonStartColor.
     */
    override val premiumButtonEndColor: Long get() = pick("premiumButtonEndColor", base.premiumButtonEndColor)
    override val homeLightButtonsBackground: Long get() = pick("homeLightButtonsBackground", base.homeLightButtonsBackground)
    override val chipsColorGradientStart: Long get() = pick("chipsColorGradientStart", base.chipsColorGradientStart)
    override val bannerCardBorder: Long get() = pick("bannerCardBorder", base.bannerCardBorder)
    override val checkBoxSelectedIcon: Long get() = pick("checkBoxSelectedIcon", base.checkBoxSelectedIcon)
    override val journeyTileFace: Long get() = pick("journeyTileFace", base.journeyTileFace)
    override val onboardingStepTrackColor: Long get() = pick("onboardingStepTrackColor", base.onboardingStepTrackColor)
    override val activeTrackColor: Long get() = pick("activeTrackColor", base.activeTrackColor)
    override val checkBoxSelectedBase: Long get() = pick("checkBoxSelectedBase", base.checkBoxSelectedBase)
    override val weekDaySelectedBorderColor: Long get() = pick("weekDaySelectedBorderColor", base.weekDaySelectedBorderColor)
    /**
     * The border for an unchecked switch resolves apart from its track and thumb. When colorFor
     * returns null here, only this getter returns a base value.
     */
    override val switchUncheckedBorderColor: Long get() = pick("switchUncheckedBorderColor", base.switchUncheckedBorderColor)
    override val textFieldBackgroundColorSelected: Long get() = pick("textFieldBackgroundColorSelected", base.textFieldBackgroundColorSelected)
    override val checkBoxDefaultStroke: Long get() = pick("checkBoxDefaultStroke", base.checkBoxDefaultStroke)
    override val voicesAccentTextColor: Long get() = pick("voicesAccentTextColor", base.voicesAccentTextColor)
    override val shareHintHandOutline: Long get() = pick("shareHintHandOutline", base.shareHintHandOutline)
    override val weekDaySelectedTextColor: Long get() = pick("weekDaySelectedTextColor", base.weekDaySelectedTextColor)
    override val homeDarkButtonsBackground: Long get() = pick("homeDarkButtonsBackground", base.homeDarkButtonsBackground)
    override val progressTrackBackground: Long get() = pick("progressTrackBackground", base.progressTrackBackground)
    override val timeSelectorUnselectedContentColor: Long get() = pick("timeSelectorUnselectedContentColor", base.timeSelectorUnselectedContentColor)
    override val onboardingSurfaceBorder: Long get() = pick("onboardingSurfaceBorder", base.onboardingSurfaceBorder)
    override val quizCardBorder: Long get() = pick("quizCardBorder", base.quizCardBorder)
    override val quizOptionFailBackground: Long get() = pick("quizOptionFailBackground", base.quizOptionFailBackground)
    override val textFieldContentColor: Long get() = pick("textFieldContentColor", base.textFieldContentColor)
    override val informationTableDividerColor: Long get() = pick("informationTableDividerColor", base.informationTableDividerColor)
    override val informationTableIndicatorColor: Long get() = pick("informationTableIndicatorColor", base.informationTableIndicatorColor)
    override val manageSubscriptionDividerColor: Long get() = pick("manageSubscriptionDividerColor", base.manageSubscriptionDividerColor)
    override val chatBottomBarScrim: Long get() = pick("chatBottomBarScrim", base.chatBottomBarScrim)
    override val weekDayUnselectedBorderColor: Long get() = pick("weekDayUnselectedBorderColor", base.weekDayUnselectedBorderColor)
    override val mainTabBarDarkIndicatorColor: Long get() = pick("mainTabBarDarkIndicatorColor", base.mainTabBarDarkIndicatorColor)
    override val topicChipsColor: Long get() = pick("topicChipsColor", base.topicChipsColor)
    /**
     * The detail color and the detail cell description text color use unrelated keys. A skin entry
     * for "detailColor" leaves description text on its own lookup.
     */
    override val detailColor: Long get() = pick("detailColor", base.detailColor)
    override val snackBarBackground: Long get() = pick("snackBarBackground", base.snackBarBackground)
    override val dialogTextColor: Long get() = pick("dialogTextColor", base.dialogTextColor)
    override val voicesIconColorSelected: Long get() = pick("voicesIconColorSelected", base.voicesIconColorSelected)
    override val switchCheckedTrackColor: Long get() = pick("switchCheckedTrackColor", base.switchCheckedTrackColor)
    override val topicChipsOutlineColor: Long get() = pick("topicChipsOutlineColor", base.topicChipsOutlineColor)
    override val widgetStreakBackground: Long get() = pick("widgetStreakBackground", base.widgetStreakBackground)
    override val switchUncheckedThumbColor: Long get() = pick("switchUncheckedThumbColor", base.switchUncheckedThumbColor)
    override val themesBorderColorSelected: Long get() = pick("themesBorderColorSelected", base.themesBorderColorSelected)
    override val editorTextColor: Long get() = pick("editorTextColor", base.editorTextColor)
    override val themesFreeBadgeBackgroundColor: Long get() = pick("themesFreeBadgeBackgroundColor", base.themesFreeBadgeBackgroundColor)
    override val chipTextColorDeselected: Long get() = pick("chipTextColorDeselected", base.chipTextColorDeselected)
    override val routineSubtitleColor: Long get() = pick("routineSubtitleColor", base.routineSubtitleColor)
    /**
     * The slider thumb gradient end and start are separate keys. The thumb border,
     * sliderThumbBorder, is a third key, so the thumb's fill and outline can come from different
     * sources.
     */
    override val sliderThumbGradientEnd: Long get() = pick("sliderThumbGradientEnd", base.sliderThumbGradientEnd)
    override val mainTabBarDarkContainerColor: Long get() = pick("mainTabBarDarkContainerColor", base.mainTabBarDarkContainerColor)
    override val iconButtonColor: Long get() = pick("iconButtonColor", base.iconButtonColor)
    override val timeSelectorUnselectedContainerColor: Long get() = pick("timeSelectorUnselectedContainerColor", base.timeSelectorUnselectedContainerColor)
    override val switchCheckedBorderColor: Long get() = pick("switchCheckedBorderColor", base.switchCheckedBorderColor)
    override val cardBorder: Long get() = pick("cardBorder", base.cardBorder)
    override val journeyDoneTop: Long get() = pick("journeyDoneTop", base.journeyDoneTop)
    override val chipsOutlineColor: Long get() = pick("chipsOutlineColor", base.chipsOutlineColor)
    override val journeyLockedLine: Long get() = pick("journeyLockedLine", base.journeyLockedLine)
    override val quizOptionNeutralText: Long get() = pick("quizOptionNeutralText", base.quizOptionNeutralText)
    override val subtitleColor: Long get() = pick("subtitleColor", base.subtitleColor)
    override val premiumButtonTextColor: Long get() = pick("premiumButtonTextColor", base.premiumButtonTextColor)
    /**
     * dormeroPositiveColor has its own key, independent of dormeroDestructiveColor and
     * destructiveColor.
     */
    override val dormeroPositiveColor: Long get() = pick("dormeroPositiveColor", base.dormeroPositiveColor)
    override val shareOptionBorder: Long get() = pick("shareOptionBorder", base.shareOptionBorder)
    override val switchCheckedThumbColor: Long get() = pick("switchCheckedThumbColor", base.switchCheckedThumbColor)
    override val mainTabBarLightContainerColor: Long get() = pick("mainTabBarLightContainerColor", base.mainTabBarLightContainerColor)
    override val themesBorderColor: Long get() = pick("themesBorderColor", base.themesBorderColor)
    override val htwStepGlyphColor: Long get() = pick("htwStepGlyphColor", base.htwStepGlyphColor)
    override val tableRowShadow: Long get() = pick("tableRowShadow", base.tableRowShadow)
    override val profilePremiumBannerSheen: Long get() = pick("profilePremiumBannerSheen", base.profilePremiumBannerSheen)
    override val quizStatsChipBackground: Long get() = pick("quizStatsChipBackground", base.quizStatsChipBackground)
    override val quizOptionSuccessText: Long get() = pick("quizOptionSuccessText", base.quizOptionSuccessText)
    override val topicChipsTextColor: Long get() = pick("topicChipsTextColor", base.topicChipsTextColor)
    override val flashcardsUnderCardStroke: Long get() = pick("flashcardsUnderCardStroke", base.flashcardsUnderCardStroke)
    override val transcriptionCardSecondaryBackground: Long get() = pick("transcriptionCardSecondaryBackground", base.transcriptionCardSecondaryBackground)
    override val wordInformationChipColor: Long get() = pick("wordInformationChipColor", base.wordInformationChipColor)
    /**
     * Three table row keys exist: tableRowBackgroundGradient, tableRowBackgroundGradientStart and
     * tableRowBackgroundGradientEnd. Each is resolved alone, and none of them is derived from
     * tableRowBackground.
     */
    override val tableRowBackgroundGradientEnd: Long get() = pick("tableRowBackgroundGradientEnd", base.tableRowBackgroundGradientEnd)
    override val titleColor: Long get() = pick("titleColor", base.titleColor)
    override val detailCellDescriptionTextColor: Long get() = pick("detailCellDescriptionTextColor", base.detailCellDescriptionTextColor)
    override val unfilledPagerIndicator: Long get() = pick("unfilledPagerIndicator", base.unfilledPagerIndicator)
    override val quizBadgeNeutralBackground: Long get() = pick("quizBadgeNeutralBackground", base.quizBadgeNeutralBackground)
    /**
     * The bottom sheet, dialog, secondary dialog and alert dialog backgrounds all use separate
     * keys. Skinning one surface leaves the others on their own lookups.
     */
    override val bottomSheetBackground: Long get() = pick("bottomSheetBackground", base.bottomSheetBackground)
    override val timeSelectorSelectedContainerColor: Long get() = pick("timeSelectorSelectedContainerColor", base.timeSelectorSelectedContainerColor)
    override val quizLevelArcTrack: Long get() = pick("quizLevelArcTrack", base.quizLevelArcTrack)
    override val topicChipsOutlineColorDeselected: Long get() = pick("topicChipsOutlineColorDeselected", base.topicChipsOutlineColorDeselected)
    override val chatTopBarScrim: Long get() = pick("chatTopBarScrim", base.chatTopBarScrim)
    override val timeSelectorSelectedContentColor: Long get() = pick("timeSelectorSelectedContentColor", base.timeSelectorSelectedContentColor)
    /**
     * The chat content color, chip surface, bubble surface and both bar scrims are separate keys.
     * The scrims can stay on base while content colors come from the skin.
     */
    override val chatContentColor: Long get() = pick("chatContentColor", base.chatContentColor)
    override val windowBackgroundOnboarding: Long get() = pick("windowBackgroundOnboarding", base.windowBackgroundOnboarding)
    override val shareOptionIcon: Long get() = pick("shareOptionIcon", base.shareOptionIcon)
    override val sliderThumbGradientStart: Long get() = pick("sliderThumbGradientStart", base.sliderThumbGradientStart)
    /**
     * The gradient start resolves under its own key. Pairing it with a base end color happens
     * whenever the skin lacks "tableRowBackgroundGradientEnd".
     */
    override val tableRowBackgroundGradientStart: Long get() = pick("tableRowBackgroundGradientStart", base.tableRowBackgroundGradientStart)
    override val primaryButtonBackground: Long get() = pick("primaryButtonBackground", base.primaryButtonBackground)
    override val informationTableTitleColor: Long get() = pick("informationTableTitleColor", base.informationTableTitleColor)
    override val animationAccent: Long get() = pick("animationAccent", base.animationAccent)
    override val collectionTableTitleColor: Long get() = pick("collectionTableTitleColor", base.collectionTableTitleColor)
    override val voicesAccentTextColorSelected: Long get() = pick("voicesAccentTextColorSelected", base.voicesAccentTextColorSelected)
    override val flashcardsKnownStroke: Long get() = pick("flashcardsKnownStroke", base.flashcardsKnownStroke)
    override val categoryBackgroundColor: Long get() = pick("categoryBackgroundColor", base.categoryBackgroundColor)
    override val tableCardBorder: Long get() = pick("tableCardBorder", base.tableCardBorder)
    override val secondaryButtonTextColor: Long get() = pick("secondaryButtonTextColor", base.secondaryButtonTextColor)
    override val chipTextColorSelected: Long get() = pick("chipTextColorSelected", base.chipTextColorSelected)
    override val tableRowBackgroundGradient: Long get() = pick("tableRowBackgroundGradient", base.tableRowBackgroundGradient)
    override val chipsColorDeselected: Long get() = pick("chipsColorDeselected", base.chipsColorDeselected)
    /**
     * The fail option text and the fail option background are separate lookups, and so are the
     * success text and background. The same holds for the neutral text and background.
     */
    override val quizOptionFailText: Long get() = pick("quizOptionFailText", base.quizOptionFailText)
    override val dialogMutedTextColor: Long get() = pick("dialogMutedTextColor", base.dialogMutedTextColor)
    override val premiumButtonStartColor: Long get() = pick("premiumButtonStartColor", base.premiumButtonStartColor)
    /**
     * The selected premium chip outline mirrors the deselected one looked up earlier. Each one
     * calls colorFor with its own key.
     */
    override val premiumChipsOutlineColor: Long get() = pick("premiumChipsOutlineColor", base.premiumChipsOutlineColor)
    override val chipsColor: Long get() = pick("chipsColor", base.chipsColor)
    /**
     * As with every getter above, the result comes from the skin when colorFor answers for this
     * key and darkMode. Otherwise it comes from base.htwStepProgressColor.
     */
    override val htwStepProgressColor: Long get() = pick("htwStepProgressColor", base.htwStepProgressColor)
}
