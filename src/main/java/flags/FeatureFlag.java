/*
 * Lists feature flags as enum constants, each holding the key string that getFlagName returns;
 * entries holds them in declaration order.
 */
package flags;

/**
 * Claves de los feature flags.
 */
public enum FeatureFlag {
    ForegroundParamsRefresh("foreground_params_refresh_android"),

    ReframeThoughtsAiApi("reframe_thoughts_ai_api_android"),

    OnboardingFreeTrialLabelExpansion("onboarding_free_trial_label_expansion_android"),

    OnboardingReentry("onboarding_reentry_android"),

    BiblePlainDefaultTheme("bible_plain_default_theme_android"),

    /**
     * This flag and the next share a key stem and differ only in the vocabulary or bible part.
     */
    TrialReminderLeadTimeVocabulary("trial_reminder_lead_time_vocabulary_android"),

    TrialReminderLeadTimeBible("trial_reminder_lead_time_bible_android"),

    /**
     * The constant name drops the onboarding prefix that its key starts with, so search by key
     * when matching a flag name.
     */
    FirstContentPreviewBible("onboarding_first_content_preview_bible_android"),

    StreakRestoreGiftIam("streak_restore_gift_iam_android"),

    WinbackGiftRevealCard("winback_gift_reveal_card_android"),

    ContentListRedesign("content_list_redesign_android"),

    AdventCalendar("advent_calendar_android");

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final String flagName;

    FeatureFlag(String flagName) {
        this.flagName = flagName;
    }

    /**
     * Nombre del flag (snake_case con sufijo `_android`).
     */
    public final String getFlagName() {
        return this.flagName;
    }
}
