package onboarding

import android.content.Context

/**
 * Per-option illustrations for the onboarding option screens: a static
 * lookup table keyed by the option id, resolved to `ic_onb_option_<name>`
 * drawables, plus flag drawables for target-language options.
 */
object OptionIconMapper {

    /** option id -> ic_onb_option_<name>. */
    private val iconByOption = mapOf(
        // Study goal.
        "1 minute a day" to "leaf",
        "3 minutes a day" to "fire",
        "5 minutes a day" to "lightning",
        "society" to "users",
        // Topics.
        "human_body" to "person_simple_walk",
        "emotions" to "smiley",
        "business" to "briefcase",
        "other" to "question",           // topics "Other"
        // Purpose-of-learning screens.
        "knowing_more" to "brain",
        "breaking_bubble" to "globe_hemisphere_west",
        "lifelong_learner" to "book_open",
        // Cadence.
        "daily" to "sun",
        "occasionally" to "clock",
        "never" to "x",
        // Confidence.
        "often_struggle" to "smiley_nervous",
        "want_improve" to "arrow_fat_up",
        "comfortable" to "thumbs_up",
        "work" to "briefcase",
        "writing" to "feather",
        "social_conversations" to "hand_waving",
        "reading" to "book_open",
        "always_confident" to "crown",
        // Where discovered.
        "TikTok" to "music_notes",
        "Instagram" to "image",
        "Facebook" to "thumbs_up",
        "Google Play Store" to "star",
        "Web search" to "magnifying_glass",
        "Friend/family" to "users",
        "Other" to "question",           // where-discovered "Other"
        // Level.
        "beginner" to "leaf",
        "intermediate" to "plant",
        "advanced" to "tree",
        "reminders" to "clock",
        "tracking_progress" to "target",
        "widget" to "house",
        "quizzes" to "game_controller",
        "travel" to "airplane_tilt",
        "food" to "fork_knife",
        "shopping" to "bank",
        "daily_life" to "house",
        "health" to "first_aid_kit",
        "feelings" to "smiley",
        "people" to "users",
        "expressions" to "hand_waving",
        "none" to "leaf",
        "basic_words" to "hand_waving",
        "conversations" to "speaker_high",
        "oneMinute" to "leaf",
        "threeMinutes" to "fire",
        "fiveMinutes" to "lightning",
        "knowing" to "brain",
        "impressing" to "sparkle",
        "learner" to "book_open",
        "bubble" to "globe_hemisphere_west",
        // goal-setting
        "10_words" to "leaf",
        "30_words" to "fire",
        "50_words" to "lightning",
        // goal-setting
        "1_week" to "sun_horizon",
        "1_month" to "moon",
        "3_months" to "mountains",
        "1_year" to "trophy",
    )

    /**
     * Language option ids that have a flag drawable
     * (ic_onb_option_flag_<code>).
     */
    private val flagLanguages = setOf(
        "en", "es", "fr", "de", "it", "pt", "ja", "ko",
    )

    private fun flagIconName(language: String) = "ic_onb_option_flag_$language"

    /** Returns the icon resource name for an option (flag or illustration), or null. */
    fun getIconName(optionId: String): String? {
        // Option ids match exactly and case-sensitively, so "other" and "Other" are separate
        // entries. The table is checked before flags, so an id present in both gets its
        // illustration. isFlagOption follows the same order.
        iconByOption[optionId]?.let { return "ic_onb_option_$it" }
        // Flags come only from flagLanguages. A language id outside that set gets no icon.
        return if (optionId in flagLanguages) flagIconName(optionId) else null
    }

    /** Whether the option is a flag option (vs an illustration). */
    fun isFlagOption(optionId: String): Boolean =
        optionId !in iconByOption && optionId in flagLanguages

    /**
     * This adds the "ic_onb_option_" prefix itself, so pass a bare name such as "leaf" or
     * "flag_en", not the output of getIconName.
     */
    fun getIconResource(context: Context, iconName: String): Int? {
        val resId = context.resources.getIdentifier(
            "ic_onb_option_$iconName", "drawable", context.packageName,
        )
        // getIdentifier returns 0 when no drawable has that name. A name without a drawable
        // therefore yields null, not an error.
        return if (resId != 0) resId else null
    }

    /** Convenience: optionId -> drawable id, or null. */
    fun getOptionIconResource(context: Context, optionId: String): Int? {
        // getIconName already includes the prefix, so its result is looked up as is.
        val name = getIconName(optionId) ?: return null
        val resId = context.resources.getIdentifier(name, "drawable", context.packageName)
        // An id listed in the table but lacking a drawable also ends up null here.
        return if (resId != 0) resId else null
    }
}
