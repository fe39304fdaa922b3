package onboarding

import android.content.Context

/**
 * Companion bubble copy for one onboarding screen, held as string keys.
 *
 * A screen has up to three states, mapped to fields `prompt`, `cheer`, and
 * `finale`:
 * - `prompt` (required): the text the bubble shows first.
 * - `cheer`  (optional): the text shown once an option is selected.
 * - `finale` (optional): the text shown once the step is completed.
 *
 * Each key is resolved to its text by [resolve].
 */
data class OnboardingCompanionScript(
    val prompt: String,
    val cheer: String? = null,
    val finale: String? = null
) {
    /** Resolves all three fields at once. */
    fun resolve(context: Context): ResolvedCompanionScript =
        ResolvedCompanionScript(
            ScriptStrings.get(context, prompt),
            cheer?.let { ScriptStrings.get(context, it) },
            finale?.let { ScriptStrings.get(context, it) })

    /**
     * Screens that share copy point at one instance (levelScript, topicsScript, purposesScript).
     * Editing a shared script changes every screen mapped to it, for example all three level quiz
     * screens. A screen that needs different copy needs its own entry.
     */
    companion object {
        /** Shared by the three level quiz screens. */
        private val levelScript = OnboardingCompanionScript(
            prompt = "onboarding_companion_quiz_words_bubble",
            cheer = "onboarding_companion_quiz_words_selected_bubble")

        /** Shared by both improve-areas screens. */
        private val topicsScript = OnboardingCompanionScript(
            prompt = "onboarding_companion_topics_bubble",
            cheer = "onboarding_companion_topics_selected_bubble")

        /** Shared by both purposes screens. */
        private val purposesScript = OnboardingCompanionScript(
            prompt = "onboarding_companion_purposes_bubble",
            cheer = "onboarding_companion_purposes_selected_bubble")

        /** Screen key -> script. */
        val scripts: Map<String, OnboardingCompanionScript> = mapOf(
            "source" to OnboardingCompanionScript(
                prompt = "onboarding_companion_source_bubble",
                cheer = "onboarding_companion_source_selected_bubble"),
            "ageRange" to OnboardingCompanionScript(
                prompt = "onboarding_companion_age_bubble",
                cheer = "onboarding_companion_age_selected_bubble"),
            "gender" to OnboardingCompanionScript(
                prompt = "onboarding_companion_gender_bubble",
                cheer = "onboarding_companion_gender_selected_bubble"),
            "commitment" to OnboardingCompanionScript(
                prompt = "onboarding_companion_weekly_goal_bubble",
                cheer = "onboarding_companion_weekly_goal_selected_bubble"),
            "streaks" to OnboardingCompanionScript(
                prompt = "onboarding_companion_streaks_bubble",
                finale = "onboarding_companion_streaks_completed_bubble"),
            "improveAreas" to topicsScript,
            "improveAreas2" to topicsScript,
            "purposes" to purposesScript,
            "purposes2" to purposesScript,
            "level" to OnboardingCompanionScript(
                prompt = "onboarding_companion_level_bubble",
                cheer = "onboarding_companion_level_selected_bubble"),
            "unknownWords" to OnboardingCompanionScript(
                prompt = "onboarding_companion_unknown_words_bubble",
                cheer = "onboarding_companion_unknown_words_selected_bubble"),
            "levelBeginner" to levelScript,
            "levelIntermediate" to levelScript,
            "levelAdvanced" to levelScript,
            "nativeLanguage" to OnboardingCompanionScript(
                prompt = "onboarding_companion_native_language_bubble",
                cheer = "onboarding_companion_native_language_selected_bubble"),
            "targetLanguage" to OnboardingCompanionScript(
                prompt = "onboarding_companion_target_language_bubble",
                cheer = "onboarding_companion_target_language_selected_bubble"),
            "dailyHabit" to OnboardingCompanionScript(
                prompt = "onboarding_companion_daily_habit_bubble",
                cheer = "onboarding_companion_daily_habit_selected_bubble"))

        /** Looks up the script for a screen key, or null if the key is unmapped. */
        fun find(screenKey: String): OnboardingCompanionScript? = scripts[screenKey]
    }
}
