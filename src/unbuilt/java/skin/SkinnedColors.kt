/*
 * Exposes a ColorScheme whose properties each look up one fixed string key in a ThemeSkin for the
 * light or dark mode chosen at construction. When the skin has that key, its ARGB value is
 * returned; otherwise the same property of the wrapped base scheme is returned. Every override
 * here goes through the private resolveColor, so the lookup rule lives in one place and each
 * property only names its key and its fallback. Nothing is cached: each read repeats the skin
 * lookup and the base read, so results follow whatever skin and base return at that moment.
 */
package skin

import app.icons.ColorScheme

/**
 * Color scheme whose colors come from [skin] when it defines them, and from [base] otherwise.
 */
class SkinnedColors(
    private val base: ColorScheme,
    private val skin: ThemeSkin,
    private val dark: Boolean,
) : ColorScheme {

    // Looks up the named color in the skin for the current mode; falls back to the base color.
    private fun resolveColor(skinName: String, baseColorArgb: Long): Long {
        // The safe call yields null when findStop has no entry for the key in the given mode, and
        // the elvis then returns the fallback. A found entry's argb() wins even when it equals the
        // base value. Kotlin evaluates the fallback argument before this body runs, so the base
        // property is read on every call, even when the skin supplies the color. Example: with
        // dark true and a dark entry for chipBackground holding 0xFF224466, tertiaryFlat returns
        // 0xFF224466; with no such entry it returns base.tertiaryFlat.
        return skin.findStop(skinName, dark)?.argb() ?: baseColorArgb
    }

    /**
     * These are getters with no backing field, so only the dark flag is frozen for the life of the
     * object. Moving between light and dark needs another SkinnedColors built with the other flag,
     * while skin and base are consulted afresh on every read.
     */
    override val surfaceVariant: Long get() = resolveColor("categoryBackgroundColor", base.surfaceVariant)
    /**
     * The key string is the only link between a property and the skin, and the property name plays
     * no part in the lookup. Renaming a key here or in the skin silently sends that property back
     * to its base value. Nine tone prefixes appear with Face, Lip and Ink suffixes, and each of
     * those keys feeds a different, unrelated property.
     */
    override val surfaceTint: Long get() = resolveColor("toneInkInk", base.surfaceTint)
    override val surfaceDim: Long get() = resolveColor("onboardingSurfaceBorder", base.surfaceDim)
    /**
     * premiumButtonEndColor feeds surfaceBright, premiumButtonStartColor feeds primaryBright,
     * premiumButtonTextColor feeds surfaceHigh and premiumButtonShimmer feeds onSurfaceSoft. A
     * skin that defines only some of these four changes only the matching properties and leaves
     * the rest at base.
     */
    override val surfaceBright: Long get() = resolveColor("premiumButtonEndColor", base.surfaceBright)
    override val surfaceLowest: Long get() = resolveColor("actionLabelButtonBackground", base.surfaceLowest)
    /**
     * tableRowBackgroundGradient, its Start variant and its End variant are passed as three
     * separate keys to primaryFixed, onPrimaryFixed and onSecondaryFixed. Each property depends
     * only on whether the skin answers its own string.
     */
    override val primaryFixed: Long get() = resolveColor("tableRowBackgroundGradient", base.primaryFixed)
    override val primaryHaze: Long get() = resolveColor("htwStepGlyphColor", base.primaryHaze)
    override val secondaryBright: Long get() = resolveColor("informationTableIndicatorColor", base.secondaryBright)
    override val primaryDim: Long get() = resolveColor("journeyTileFace", base.primaryDim)
    /**
     * chipBackground and chipBackgroundSelected are separate lookups. A skin may restyle the
     * selected chip while tertiaryFlat keeps the base color, or the reverse.
     */
    override val tertiaryFlat: Long get() = resolveColor("chipBackground", base.tertiaryFlat)
    override val primaryBright: Long get() = resolveColor("premiumButtonStartColor", base.primaryBright)
    override val tertiaryDeep: Long get() = resolveColor("quizOptionSuccessText", base.tertiaryDeep)
    override val primaryFlat: Long get() = resolveColor("topicChipsColor", base.primaryFlat)
    /**
     * Six switch keys (Checked or Unchecked, each with Border, Track and Thumb) are spread across
     * unrelated properties in this class. Restyling a switch fully means the skin must answer all
     * six strings exactly as written.
     */
    override val secondaryDeep2: Long get() = resolveColor("switchUncheckedBorderColor", base.secondaryDeep2)
    override val onTertiaryHaze: Long get() = resolveColor("chipBackgroundSelected", base.onTertiaryHaze)
    override val secondaryWash: Long get() = resolveColor("dormeroDestructiveColor", base.secondaryWash)
    override val errorFlat: Long get() = resolveColor("wordInformationChipColor", base.errorFlat)
    override val errorHaze: Long get() = resolveColor("switchCheckedTrackColor", base.errorHaze)
    override val secondaryDim: Long get() = resolveColor("weekDaySelectedTextColor", base.secondaryDim)
    /**
     * The three clockDial keys map to onErrorDeep, primaryWash and inverseSurfaceObsidian. The
     * selected and unselected content colors fall back independently.
     */
    override val onErrorDeep: Long get() = resolveColor("clockDialUnselectedContentColor", base.onErrorDeep)
    override val tertiaryWash: Long get() = resolveColor("toneMutedFace", base.tertiaryWash)
    override val onPrimaryHaze: Long get() = resolveColor("unfilledPagerIndicator", base.onPrimaryHaze)
    override val outlineStrong: Long get() = resolveColor("toneMintFace", base.outlineStrong)
    override val scrimShade: Long get() = resolveColor("quizCardBorder", base.scrimShade)
    override val outlineSoft: Long get() = resolveColor("toneAquaLip", base.outlineSoft)
    override val primaryWash: Long get() = resolveColor("clockDialColor", base.primaryWash)
    /**
     * quizLevelArcTrack here and quizLevelArcProgress on inverseSurfaceWash are looked up
     * separately. resolveColor does not check whether a skin track color and a base progress color
     * end up side by side.
     */
    override val secondaryWash2: Long get() = resolveColor("quizLevelArcTrack", base.secondaryWash2)
    override val tertiaryHaze2: Long get() = resolveColor("editorTextColor", base.tertiaryHaze2)
    override val errorHaze2: Long get() = resolveColor("manageSubscriptionDividerColor", base.errorHaze2)
    override val onSurfaceHaze: Long get() = resolveColor("shareOptionBackground", base.onSurfaceHaze)
    override val surfaceShade: Long get() = resolveColor("flashcardsCardStroke", base.surfaceShade)
    override val errorDim: Long get() = resolveColor("chatContentColor", base.errorDim)
    /**
     * The mode passed to findStop comes only from the dark field, never from the key text. When
     * dark is false, keys such as mainTabBarDarkContainerColor are still looked up in the light
     * mode. There are six mainTabBar keys, covering Dark and Light with Container, Content and
     * Indicator.
     */
    override val shadowSoft: Long get() = resolveColor("mainTabBarDarkContainerColor", base.shadowSoft)
    override val surfaceRaised: Long get() = resolveColor("detailColor", base.surfaceRaised)
    override val scrimFlat: Long get() = resolveColor("collectionTableDescriptionColor", base.scrimFlat)
    /**
     * Worked case: if the skin answers journeyInk only in dark mode, so findStop returns null when
     * dark is false, then primaryContainer is base.primaryContainer for a light instance and the
     * skin color for a dark one.
     */
    override val primaryContainer: Long get() = resolveColor("journeyInk", base.primaryContainer)
    override val onPrimaryFixed: Long get() = resolveColor("tableRowBackgroundGradientStart", base.onPrimaryFixed)
    override val inverseSurface: Long get() = resolveColor("journeyDoneTop", base.inverseSurface)
    override val outlineVariant: Long get() = resolveColor("toneLilacFace", base.outlineVariant)
    override val scrimHaze: Long get() = resolveColor("wordInfoLock", base.scrimHaze)
    /**
     * quizResultFailBackground, quizResultBorder and quizResultSuccessBackground feed shadowDeep,
     * secondaryMist and primaryTint, so the three result colors fall back one by one.
     */
    override val shadowDeep: Long get() = resolveColor("quizResultFailBackground", base.shadowDeep)
    override val tertiaryDim: Long get() = resolveColor("tonePaperLip", base.tertiaryDim)
    override val shadowFlat: Long get() = resolveColor("subtitleColor", base.shadowFlat)
    override val onTertiaryFixed: Long get() = resolveColor("tonePaperFace", base.onTertiaryFixed)
    override val inverseOnSurfaceFlat: Long get() = resolveColor("tableCardBackground", base.inverseOnSurfaceFlat)
    override val outlineFlat: Long get() = resolveColor("editorFooterBackground", base.outlineFlat)
    override val outlineHaze: Long get() = resolveColor("collectionTableTitleColor", base.outlineHaze)
    override val surfaceMuted: Long get() = resolveColor("toneSkyLip", base.surfaceMuted)
    override val outlineSheen: Long get() = resolveColor("topicChipsOutlineColor", base.outlineSheen)
    /**
     * streakStampCore, streakStampEmber and streakStampEmberRing map to onSurfaceDim,
     * backgroundShade and errorTint respectively.
     */
    override val onSurfaceDim: Long get() = resolveColor("streakStampCore", base.onSurfaceDim)
    override val onPrimaryContainer: Long get() = resolveColor("htwStepGlowColor", base.onPrimaryContainer)
    override val inverseOnSurfaceHaze: Long get() = resolveColor("tableCardBorder", base.inverseOnSurfaceHaze)
    override val inverseSurfaceHaze: Long get() = resolveColor("switchCheckedThumbColor", base.inverseSurfaceHaze)
    override val inversePrimary: Long get() = resolveColor("themesFreeBadgeBackgroundColor", base.inversePrimary)
    override val onErrorBright: Long get() = resolveColor("toneSkyInk", base.onErrorBright)
    override val errorWash: Long get() = resolveColor("fortuneCookieBackground", base.errorWash)
    override val inverseSurfaceFlat: Long get() = resolveColor("chipsColorDeselected", base.inverseSurfaceFlat)
    override val secondaryFixed: Long get() = resolveColor("tableRowShadow", base.secondaryFixed)
    override val onSecondaryBright: Long get() = resolveColor("iconButtonColor", base.onSecondaryBright)
    override val inverseSurfaceDeep: Long get() = resolveColor("chipBorderColor", base.inverseSurfaceDeep)
    override val inverseSurfaceWash: Long get() = resolveColor("quizLevelArcProgress", base.inverseSurfaceWash)
    override val tertiaryFixed: Long get() = resolveColor("surfaceGloss", base.tertiaryFixed)
    override val inverseSurfaceTint: Long get() = resolveColor("topicChipsTextColor", base.inverseSurfaceTint)
    override val inverseSurfaceSheen: Long get() = resolveColor("chipsOutlineColor", base.inverseSurfaceSheen)
    /**
     * homeLightButtonsBackground and homeDarkButtonsBackground, which feeds surfaceContainer, are
     * both resolved in whichever mode this instance was built with.
     */
    override val inverseSurfaceMist: Long get() = resolveColor("homeLightButtonsBackground", base.inverseSurfaceMist)
    override val secondaryContainer: Long get() = resolveColor("widgetStreakSecondaryText", base.secondaryContainer)
    override val inverseSurfaceBright: Long get() = resolveColor("premiumChipsOutlineColor", base.inverseSurfaceBright)
    override val onSecondaryFixed: Long get() = resolveColor("tableRowBackgroundGradientEnd", base.onSecondaryFixed)
    override val surfaceHigh: Long get() = resolveColor("premiumButtonTextColor", base.surfaceHigh)
    override val surfaceTop: Long get() = resolveColor("onboardingStepTrackColor", base.surfaceTop)
    override val inverseSurfaceGlow: Long get() = resolveColor("mainMenuIconColor", base.inverseSurfaceGlow)
    override val onSurfaceWash: Long get() = resolveColor("canvasBackground", base.onSurfaceWash)
    override val onTertiaryDim: Long get() = resolveColor("quizBadgeNeutralBackground", base.onTertiaryDim)
    override val errorBright: Long get() = resolveColor("mainTabBarLightContainerColor", base.errorBright)
    override val surfaceSoft: Long get() = resolveColor("toneSkyFace", base.surfaceSoft)
    override val tertiaryContainer: Long get() = resolveColor("toneMutedLip", base.tertiaryContainer)
    override val inverseSurfaceShade: Long get() = resolveColor("themesFilterBackgroundColor", base.inverseSurfaceShade)
    override val inverseSurfaceBlend: Long get() = resolveColor("topicChipsOutlineColorDeselected", base.inverseSurfaceBlend)
    override val onErrorDim: Long get() = resolveColor("profilePremiumBannerSheen", base.onErrorDim)
    /**
     * Six textField keys, covering Background, Border, Placeholder and Content with selected
     * variants for background and border, each fall back on their own.
     */
    override val inverseSurfaceSoft: Long get() = resolveColor("textFieldBackgroundColorSelected", base.inverseSurfaceSoft)
    override val inverseSurfaceTop: Long get() = resolveColor("informationTableDescriptionColor", base.inverseSurfaceTop)
    /**
     * chipsTextColor here and chipTextColor on inverseSurfaceMoss differ by one letter but are
     * distinct keys. The lookup receives the exact string, so a skin using one spelling does not
     * supply the other.
     */
    override val inverseSurfaceLow: Long get() = resolveColor("chipsTextColor", base.inverseSurfaceLow)
    override val inverseSurfaceRaised: Long get() = resolveColor("windowBackgroundOnboarding", base.inverseSurfaceRaised)
    override val inverseSurfaceFade: Long get() = resolveColor("flashcardsUnderCardStroke", base.inverseSurfaceFade)
    override val backgroundShade: Long get() = resolveColor("streakStampEmber", base.backgroundShade)
    override val inverseSurfaceDim: Long get() = resolveColor("tableBorderColor", base.inverseSurfaceDim)
    override val inverseSurfaceFixed: Long get() = resolveColor("switchUncheckedTrackColor", base.inverseSurfaceFixed)
    /**
     * primaryButtonBackground feeds onSurfaceVariant and primaryButtonTextColor feeds
     * onSecondaryWash. resolveColor checks nothing between them, so a skin supplying only one
     * pairs a skin color with a base color.
     */
    override val onSurfaceVariant: Long get() = resolveColor("primaryButtonBackground", base.onSurfaceVariant)
    override val surfaceSheen: Long get() = resolveColor("toneMintInk", base.surfaceSheen)
    override val inverseSurfaceMuted: Long get() = resolveColor("tonePaperInk", base.inverseSurfaceMuted)
    override val inverseSurfaceStrong: Long get() = resolveColor("topBarActionColor", base.inverseSurfaceStrong)
    override val inverseSurfaceFaint: Long get() = resolveColor("chipBorderColorSelected", base.inverseSurfaceFaint)
    override val inverseSurfaceDeep2: Long get() = resolveColor("voicesAccentTextColorSelected", base.inverseSurfaceDeep2)
    override val inverseSurfaceSpan: Long get() = resolveColor("titleColor", base.inverseSurfaceSpan)
    override val surfaceContainer: Long get() = resolveColor("homeDarkButtonsBackground", base.surfaceContainer)
    override val scrimDeep: Long get() = resolveColor("toneMintLip", base.scrimDeep)
    override val inverseSurfaceTone: Long get() = resolveColor("shareHintHand", base.inverseSurfaceTone)
    override val outlineFaint: Long get() = resolveColor("secondaryButtonTextColor", base.outlineFaint)
    /**
     * destructiveButtonBorder, destructiveButtonBackground and destructiveButtonTextColor are
     * three lookups. destructiveColor and dormeroDestructiveColor are two more keys feeding
     * onPrimaryWash and secondaryWash.
     */
    override val inverseSurfaceCast: Long get() = resolveColor("destructiveButtonBorder", base.inverseSurfaceCast)
    /**
     * Here the key text equals the property name. The same holds for weekDayUnselectedBorderColor,
     * toneAquaFace and transcriptionCardSecondaryBackground, and these still fall back to base
     * exactly as the others do.
     */
    override val quizOptionFailBackground: Long get() = resolveColor("quizOptionFailBackground", base.quizOptionFailBackground)
    override val inverseSurfaceHue: Long get() = resolveColor("chipOnboardingCategoryIconColorSelected", base.inverseSurfaceHue)
    override val inverseSurfaceTrace: Long get() = resolveColor("quoteDateTextColor", base.inverseSurfaceTrace)
    override val inverseSurfaceGrain: Long get() = resolveColor("quizOptionFailText", base.inverseSurfaceGrain)
    override val onBackgroundDim: Long get() = resolveColor("bottomSheetBackground", base.onBackgroundDim)
    override val backgroundSoft: Long get() = resolveColor("toneCoralInk", base.backgroundSoft)
    override val surfaceContainerHigh: Long get() = resolveColor("destructiveButtonBackground", base.surfaceContainerHigh)
    override val onBackgroundWash: Long get() = resolveColor("weekDayUnselectedTextColor", base.onBackgroundWash)
    /**
     * Eight plural chips keys, including the two gradient ends, and six topicChips keys are
     * separate from the singular chip keys. Each family must be skinned under its own strings.
     */
    override val inverseSurfaceVeil: Long get() = resolveColor("chipsColor", base.inverseSurfaceVeil)
    override val inverseOnSurface: Long get() = resolveColor("chatTopBarScrim", base.inverseOnSurface)
    override val onInverseDim: Long get() = resolveColor("chatBottomBarScrim", base.onInverseDim)
    /**
     * The four wordCard icon keys (Info, Share, Favorite, Collection) land on surfaceContainerLow,
     * onSurfaceContainer, onSecondary and onInverseWash.
     */
    override val surfaceContainerLow: Long get() = resolveColor("wordCardInfoIcon", base.surfaceContainerLow)
    override val onSurfaceContainer: Long get() = resolveColor("wordCardShareIcon", base.onSurfaceContainer)
    override val errorContainer: Long get() = resolveColor("journeyLockedIcon", base.errorContainer)
    override val onErrorContainer: Long get() = resolveColor("toneInkFace", base.onErrorContainer)
    override val inverseSurfaceRing: Long get() = resolveColor("snackBarBackground", base.inverseSurfaceRing)
    override val scrimSoft: Long get() = resolveColor("shareHintScrim", base.scrimSoft)
    /**
     * Six premiumChips keys cover Color, TextColor and OutlineColor, each with a Deselected
     * variant, so selected and deselected premium chips can differ within one skin.
     */
    override val inverseSurfaceWeave: Long get() = resolveColor("premiumChipsTextColor", base.inverseSurfaceWeave)
    override val primarySheen: Long get() = resolveColor("alertDialogBackground", base.primarySheen)
    override val inverseSurfaceHalo: Long get() = resolveColor("shareOptionIcon", base.inverseSurfaceHalo)
    override val primaryDeep: Long get() = resolveColor("widgetStreakBackground", base.primaryDeep)
    override val inverseSurfaceLume: Long get() = resolveColor("dialogBackground", base.inverseSurfaceLume)
    override val inverseSurfaceGlint: Long get() = resolveColor("premiumChipsOutlineColorDeselected", base.inverseSurfaceGlint)
    override val inverseSurfaceSpark: Long get() = resolveColor("textFieldBorderColorSelected", base.inverseSurfaceSpark)
    override val inverseSurfaceSheer: Long get() = resolveColor("informationTableTitleColor", base.inverseSurfaceSheer)
    override val inverseSurfaceHush: Long get() = resolveColor("chipTextColorDeselected", base.inverseSurfaceHush)
    /**
     * Seven chat keys are listed across this class, and every one resolves in the same mode. A
     * skin answering chatBubbleSurface but not chatContentColor leaves errorDim at its base value.
     */
    override val surfaceContainerLowest: Long get() = resolveColor("chatBubbleSurface", base.surfaceContainerLowest)
    override val inverseSurfaceMote: Long get() = resolveColor("filledPagerIndicator", base.inverseSurfaceMote)
    override val onPrimaryDeep: Long get() = resolveColor("inputClearButtonIcon", base.onPrimaryDeep)
    override val inverseSurfaceFlare: Long get() = resolveColor("flashcardsKnownStroke", base.inverseSurfaceFlare)
    /**
     * The four timeSelector keys, Selected or Unselected with Container or Content, feed
     * inverseSurfaceTwine, inverseSurfaceSpark2, inverseSurfaceDim2 and inverseSurfaceGabbro.
     */
    override val inverseSurfaceTwine: Long get() = resolveColor("timeSelectorUnselectedContainerColor", base.inverseSurfaceTwine)
    override val inverseSurfaceBase: Long get() = resolveColor("textFieldPlaceholderColor", base.inverseSurfaceBase)
    override val inverseSurfaceCore: Long get() = resolveColor("quizOptionSuccessBackground", base.inverseSurfaceCore)
    /**
     * periodSelectorUnselectedContentColor here and periodSelectorSelectedContentColor on
     * inverseSurfaceRim fall back independently.
     */
    override val inverseSurfaceEdge: Long get() = resolveColor("periodSelectorUnselectedContentColor", base.inverseSurfaceEdge)
    override val backgroundTint: Long get() = resolveColor("gameArtBackground", base.backgroundTint)
    override val inverseSurfaceNook: Long get() = resolveColor("chipTextColorSelected", base.inverseSurfaceNook)
    /**
     * sliderThumbBorder, sliderThumbGradientStart and sliderThumbGradientEnd resolve separately. A
     * skin naming only one gradient end yields a gradient with one skin color and one base color.
     */
    override val onSecondaryDim: Long get() = resolveColor("sliderThumbBorder", base.onSecondaryDim)
    override val secondaryDeep: Long get() = resolveColor("progressGradientStart", base.secondaryDeep)
    override val inverseSurfaceRim: Long get() = resolveColor("periodSelectorSelectedContentColor", base.inverseSurfaceRim)
    override val inverseSurfaceLeaf: Long get() = resolveColor("bannerCardBackground", base.inverseSurfaceLeaf)
    override val onSecondaryDeep: Long get() = resolveColor("dialogMutedTextColor", base.onSecondaryDeep)
    override val tertiaryBright: Long get() = resolveColor("toneLilacLip", base.tertiaryBright)
    override val onTertiaryWash: Long get() = resolveColor("settingsFooterBorder", base.onTertiaryWash)
    override val inverseSurfaceWisp: Long get() = resolveColor("chipsColorGradientEnd", base.inverseSurfaceWisp)
    override val inverseSurfaceDrift: Long get() = resolveColor("dragHandlerColor", base.inverseSurfaceDrift)
    override val inverseSurfaceHaze2: Long get() = resolveColor("htwStepProgressColor", base.inverseSurfaceHaze2)
    /**
     * Worked case: with dark false and the skin answering elevatedButtonBorder in light mode with
     * 0xFF101010, onBackground returns 0xFF101010. In dark mode, with no dark entry, it returns
     * base.onBackground.
     */
    override val onBackground: Long get() = resolveColor("elevatedButtonBorder", base.onBackground)
    override val inverseSurfaceSilk: Long get() = resolveColor("premiumChipsColorDeselected", base.inverseSurfaceSilk)
    override val errorTint: Long get() = resolveColor("streakStampEmberRing", base.errorTint)
    override val onErrorWash: Long get() = resolveColor("progressIndicatorColor", base.onErrorWash)
    override val inverseSurfaceVale: Long get() = resolveColor("defaultBorderTheme", base.inverseSurfaceVale)
    override val inverseSurfaceSmoke: Long get() = resolveColor("chipsColorGradientStart", base.inverseSurfaceSmoke)
    override val inverseSurfaceSlate: Long get() = resolveColor("secondaryDialogBackground", base.inverseSurfaceSlate)
    override val inverseSurfaceAsh: Long get() = resolveColor("voicesIconColor", base.inverseSurfaceAsh)
    override val inverseSurfaceOpal: Long get() = resolveColor("textFieldBackgroundColor", base.inverseSurfaceOpal)
    override val inverseSurfaceFern: Long get() = resolveColor("hourBackground", base.inverseSurfaceFern)
    override val inverseSurfaceSage: Long get() = resolveColor("activeTrackColor", base.inverseSurfaceSage)
    override val inverseSurfaceMoss: Long get() = resolveColor("chipTextColor", base.inverseSurfaceMoss)
    /**
     * Eight journey keys are spread over this class; journeyLockedIcon, journeyLockedLine and
     * journeyLockedPad go to errorContainer, inverseSurfaceFlame and scrim.
     */
    override val surfaceMist: Long get() = resolveColor("journeySalmon", base.surfaceMist)
    override val onSurfaceMist: Long get() = resolveColor("chatGlassStrokeColor", base.onSurfaceMist)
    override val inverseSurfaceReed: Long get() = resolveColor("topicChipsTextColorDeselected", base.inverseSurfaceReed)
    override val onPrimary: Long get() = resolveColor("checkBoxDefaultStroke", base.onPrimary)
    override val inverseSurfaceBark: Long get() = resolveColor("wordInformationSectionTextColor", base.inverseSurfaceBark)
    override val onErrorFixed: Long get() = resolveColor("animationSurface", base.onErrorFixed)
    override val inverseSurfaceClay: Long get() = resolveColor("chipsTextColorDeselected", base.inverseSurfaceClay)
    override val inverseSurfaceDune: Long get() = resolveColor("textFieldBorderColor", base.inverseSurfaceDune)
    override val inverseSurfaceSand: Long get() = resolveColor("progressTrackBackground", base.inverseSurfaceSand)
    override val onSurfaceSoft: Long get() = resolveColor("premiumButtonShimmer", base.onSurfaceSoft)
    override val inverseSurfaceStone: Long get() = resolveColor("selectorColor", base.inverseSurfaceStone)
    override val inverseSurfaceRock: Long get() = resolveColor("transcriptionCardBackground", base.inverseSurfaceRock)
    /**
     * Eight share keys feed eight different properties. shareHintHand and shareHintHandOutline are
     * distinct strings, so the outline can fall back while the hand is skinned.
     */
    override val scrimMist: Long get() = resolveColor("shareSnapGuide", base.scrimMist)
    override val inverseSurfaceSilt: Long get() = resolveColor("textFieldContentColor", base.inverseSurfaceSilt)
    override val onSecondary: Long get() = resolveColor("wordCardFavoriteIcon", base.onSecondary)
    override val onInverseWash: Long get() = resolveColor("wordCardCollectionIcon", base.onInverseWash)
    override val inverseOnSurfaceDim: Long get() = resolveColor("journeyGold", base.inverseOnSurfaceDim)
    override val inverseSurfaceLoam: Long get() = resolveColor("quizOptionNeutralBackground", base.inverseSurfaceLoam)
    /**
     * The five weekDay keys cover selected and unselected text, border and fill. They resolve to
     * five unrelated properties, and any subset may come from the skin.
     */
    override val weekDayUnselectedBorderColor: Long get() = resolveColor("weekDayUnselectedBorderColor", base.weekDayUnselectedBorderColor)
    override val onTertiary: Long get() = resolveColor("topicChipsColorDeselected", base.onTertiary)
    override val inverseSurfaceTerra: Long get() = resolveColor("chipsOutlineColorDeselected", base.inverseSurfaceTerra)
    override val inverseSurfacePeat: Long get() = resolveColor("tableRowBackground", base.inverseSurfacePeat)
    override val inverseSurfaceMarl: Long get() = resolveColor("chatChipSurface", base.inverseSurfaceMarl)
    override val toneAquaFace: Long get() = resolveColor("toneAquaFace", base.toneAquaFace)
    override val onPrimaryWash: Long get() = resolveColor("destructiveColor", base.onPrimaryWash)
    override val onError: Long get() = resolveColor("dividerColor", base.onError)
    override val inverseSurfaceChalk: Long get() = resolveColor("shareHintFrame", base.inverseSurfaceChalk)
    override val inverseSurfaceFlint: Long get() = resolveColor("themesFreeBadgeTextColor", base.inverseSurfaceFlint)
    override val outlineDeep: Long get() = resolveColor("dialogTextColor", base.outlineDeep)
    override val onSurfaceBright: Long get() = resolveColor("toneMutedInk", base.onSurfaceBright)
    /**
     * error takes tableCardSelectedBorder. The four tableCard keys, plain and selected for
     * background and border, go to inverseOnSurfaceFlat, inverseOnSurfaceHaze, error and
     * secondaryTint.
     */
    override val error: Long get() = resolveColor("tableCardSelectedBorder", base.error)
    override val primaryMist: Long get() = resolveColor("wordInfoPlaceholder", base.primaryMist)
    override val secondaryMist: Long get() = resolveColor("quizResultBorder", base.secondaryMist)
    override val inverseSurfaceQuartz: Long get() = resolveColor("switchUncheckedThumbColor", base.inverseSurfaceQuartz)
    override val inverseSurfaceAmber: Long get() = resolveColor("widgetStreakPrimaryText", base.inverseSurfaceAmber)
    override val inverseSurfaceOchre: Long get() = resolveColor("mainTabBarLightIndicatorColor", base.inverseSurfaceOchre)
    override val onPrimaryTint: Long get() = resolveColor("collectionTableIconColor", base.onPrimaryTint)
    override val secondaryTint: Long get() = resolveColor("tableCardSelectedBackground", base.secondaryTint)
    override val inverseSurfaceUmber: Long get() = resolveColor("routineSubtitleColor", base.inverseSurfaceUmber)
    override val inverseSurfaceSienna: Long get() = resolveColor("bannerCardBorder", base.inverseSurfaceSienna)
    override val inverseSurfaceRust: Long get() = resolveColor("reminderPlusMinusIconColor", base.inverseSurfaceRust)
    override val inverseSurfaceCinder: Long get() = resolveColor("mainTabBarDarkContentColor", base.inverseSurfaceCinder)
    /**
     * inputClearButtonBackground and inputClearButtonIcon, which feeds onPrimaryDeep, are separate
     * lookups with separate fallbacks.
     */
    override val tertiaryTint: Long get() = resolveColor("inputClearButtonBackground", base.tertiaryTint)
    override val surfaceFade: Long get() = resolveColor("switchCheckedBorderColor", base.surfaceFade)
    override val surfaceFlat: Long get() = resolveColor("checkBoxSelectedBase", base.surfaceFlat)
    override val inverseSurfaceEmber: Long get() = resolveColor("quizProgressBorder", base.inverseSurfaceEmber)
    override val onSecondaryTint: Long get() = resolveColor("weekDaySelectedColor", base.onSecondaryTint)
    override val onSecondaryWash: Long get() = resolveColor("primaryButtonTextColor", base.onSecondaryWash)
    override val onTertiaryTint: Long get() = resolveColor("voicesAccentTextColor", base.onTertiaryTint)
    override val inverseSurfaceFlame: Long get() = resolveColor("journeyLockedLine", base.inverseSurfaceFlame)
    /**
     * dormeroPositiveColor feeds outline, while dormeroDestructiveColor feeds secondaryWash. Both
     * use the one fallback rule and nothing ties them together.
     */
    override val outline: Long get() = resolveColor("dormeroPositiveColor", base.outline)
    override val inverseSurfaceSpark2: Long get() = resolveColor("timeSelectorUnselectedContentColor", base.inverseSurfaceSpark2)
    override val inverseSheen: Long get() = resolveColor("segmentedProgressColor", base.inverseSheen)
    override val inverseSurfaceCoal: Long get() = resolveColor("editorSelectedBackground", base.inverseSurfaceCoal)
    override val onInverseSheen: Long get() = resolveColor("toneButterFace", base.onInverseSheen)
    override val scrim: Long get() = resolveColor("journeyLockedPad", base.scrim)
    override val inverseSurfaceSoot: Long get() = resolveColor("mainTabBarLightContentColor", base.inverseSurfaceSoot)
    override val errorSheen: Long get() = resolveColor("thumbColor", base.errorSheen)
    override val shadow: Long get() = resolveColor("themesBorderColor", base.shadow)
    override val inverseSurfaceJet: Long get() = resolveColor("quizStatsChipBackground", base.inverseSurfaceJet)
    override val inverseSurfaceOnyx: Long get() = resolveColor("toneAquaInk", base.inverseSurfaceOnyx)
    override val primaryTint: Long get() = resolveColor("quizResultSuccessBackground", base.primaryTint)
    override val inverseSurfaceObsidian: Long get() = resolveColor("clockDialSelectedContentColor", base.inverseSurfaceObsidian)
    override val inverseSurfaceBasalt: Long get() = resolveColor("animationInk", base.inverseSurfaceBasalt)
    override val secondaryFlat: Long get() = resolveColor("informationTableDividerColor", base.secondaryFlat)
    /**
     * The four htwStep keys are Glyph, Glow, Progress and Track. htwStepTrackColor here and
     * htwStepProgressColor on inverseSurfaceHaze2 may come from different sources if the skin
     * answers only one.
     */
    override val surfaceBlend: Long get() = resolveColor("htwStepTrackColor", base.surfaceBlend)
    override val inverseSurfaceSlag: Long get() = resolveColor("onboardingSurfaceBackground", base.inverseSurfaceSlag)
    override val secondarySheen: Long get() = resolveColor("premiumChipsTextColorDeselected", base.secondarySheen)
    override val transcriptionCardSecondaryBackground: Long get() = resolveColor("transcriptionCardSecondaryBackground", base.transcriptionCardSecondaryBackground)
    override val tertiarySheen: Long get() = resolveColor("mainTabBarDarkIndicatorColor", base.tertiarySheen)
    /**
     * flashcardsCardBase and the three flashcards stroke keys (Card, UnderCard, Known) resolve
     * independently to four properties.
     */
    override val inverseSurfaceShale: Long get() = resolveColor("flashcardsCardBase", base.inverseSurfaceShale)
    override val inverseSurfaceMica: Long get() = resolveColor("premiumCardBorder", base.inverseSurfaceMica)
    override val surfaceDeep: Long get() = resolveColor("chipOnboardingCategoryIconColor", base.surfaceDeep)
    override val surfaceGlow: Long get() = resolveColor("detailCellDescriptionTextColor", base.surfaceGlow)
    override val inverseSurfaceSchist: Long get() = resolveColor("voicesIconColorSelected", base.inverseSurfaceSchist)
    /**
     * background is taken from quizCardStackBackground, not from windowBackground or
     * windowBackgroundOnboarding. Those two feed onErrorTint and inverseSurfaceRaised, so a skin
     * defining only windowBackground leaves background at its base value.
     */
    override val background: Long get() = resolveColor("quizCardStackBackground", base.background)
    override val inverseSurfaceMarble: Long get() = resolveColor("homeCircleButtonsIcon", base.inverseSurfaceMarble)
    override val inverseSurfaceSlateRock: Long get() = resolveColor("inactiveTrackColor", base.inverseSurfaceSlateRock)
    override val surfaceHaze: Long get() = resolveColor("toneCoralFace", base.surfaceHaze)
    override val inverseSurfaceTravertine: Long get() = resolveColor("themesBorderColorSelected", base.inverseSurfaceTravertine)
    /**
     * surface comes from checkBoxSelectedIcon. checkBoxDefaultStroke and checkBoxSelectedBase feed
     * onPrimary and surfaceFlat.
     */
    override val surface: Long get() = resolveColor("checkBoxSelectedIcon", base.surface)
    override val inverseSurfaceGranite: Long get() = resolveColor("reminderPlusMinusButtonColor", base.inverseSurfaceGranite)
    override val backgroundDeep: Long get() = resolveColor("toneButterInk", base.backgroundDeep)
    override val inverseSurfaceDim2: Long get() = resolveColor("timeSelectorSelectedContainerColor", base.inverseSurfaceDim2)
    override val onInverseFlat: Long get() = resolveColor("sliderThumbGradientEnd", base.onInverseFlat)
    /**
     * toneCoralLip completes the coral group with toneCoralInk on backgroundSoft and toneCoralFace
     * on surfaceHaze. Each of the three falls back to its own base property.
     */
    override val inverseSurfaceDiorite: Long get() = resolveColor("toneCoralLip", base.inverseSurfaceDiorite)
    override val onErrorTint: Long get() = resolveColor("windowBackground", base.onErrorTint)
    override val onSurfaceSheen: Long get() = resolveColor("destructiveButtonTextColor", base.onSurfaceSheen)
    override val inverseSurfaceGabbro: Long get() = resolveColor("timeSelectorSelectedContentColor", base.inverseSurfaceGabbro)
    override val onBackgroundFlat: Long get() = resolveColor("sliderThumbGradientStart", base.onBackgroundFlat)
    override val inverseSurfacePumice: Long get() = resolveColor("cardBorder", base.inverseSurfacePumice)
    override val inverseSurfaceTuff: Long get() = resolveColor("weekDaySelectedBorderColor", base.inverseSurfaceTuff)
    override val onTertiarySheen: Long get() = resolveColor("premiumChipsColor", base.onTertiarySheen)
    override val inverseSurfaceOlivine: Long get() = resolveColor("quizOptionIconTint", base.inverseSurfaceOlivine)
    override val secondaryHaze: Long get() = resolveColor("quizOptionNeutralText", base.secondaryHaze)
    override val onSurface: Long get() = resolveColor("shareHintHandOutline", base.onSurface)
    override val inverseSurfaceFeldspar: Long get() = resolveColor("chatTypingDotColor", base.inverseSurfaceFeldspar)
    override val onSecondarySheen: Long get() = resolveColor("cardBackground", base.onSecondarySheen)
    override val onPrimarySheen: Long get() = resolveColor("shareOptionBorder", base.onPrimarySheen)
    /**
     * toneButterLip sits with toneButterFace on onInverseSheen and toneButterInk on
     * backgroundDeep, another tone group split across unrelated properties.
     */
    override val inverseSurfaceQuartzite: Long get() = resolveColor("toneButterLip", base.inverseSurfaceQuartzite)
    override val inverseOnSurfaceWash: Long get() = resolveColor("toneInkLip", base.inverseOnSurfaceWash)
    override val inverseSurfaceZircon: Long get() = resolveColor("toneLilacInk", base.inverseSurfaceZircon)
    /**
     * animationAccent, animationSurface and animationInk are the three animation keys, feeding
     * onShadow, onErrorFixed and inverseSurfaceBasalt. Like every property above, this one
     * triggers a fresh skin lookup and base read each time it is accessed.
     */
    override val onShadow: Long get() = resolveColor("animationAccent", base.onShadow)
}
