package onboarding

/**
 * The kinds of onboarding screen the configuration names ("screenType"); [unknown] stands for a
 * name the app does not know, and such screens are left out.
 */
@Suppress("EnumEntryName")
enum class ScreenType {
    dynamicInfo,
    dynamicInfoText,
    dynamicInfoImageText,
    dynamicInfoTextImage,
    dynamicSingle,
    dynamicMultiple,
    dynamicMultipleChips,
    unknown,
}
