package featureflags

/**
 * Features switched on and off from remote config, each under its parameter key (the
 * "_android" keys, as in flags.FeatureFlag). Off unless the config says "true", but for the
 * widget and streak switches, which their callers read as on unless the config says "false".
 */
enum class Feature(val key: String) {
    /** Download the voices of the word entries along with the quote voices ahead of the feed. */
    WordVoicePreload("word_voice_preload_android"),

    /** Content (categories, quotes, recommendations) comes from the content server's database. */
    RemoteContent("remote_content_android"),

    /** Feed categories may name remote widget ids, fetched from the content server. */
    RemoteContentWidgets("remote_content_widgets_android"),

    /** Free users get the short entries only (a word of up to 14 characters). */
    FreeContent("free_content_android"),

    /** Categories named in the hidden_categories_android list are left out of the topics. */
    HiddenCategories("hidden_categories_enabled_android"),

    /** Treat today as inside the first promo window whatever the date (for trying the promo out). */
    PromoWindowForced("promo_window_forced_android"),

    /** Treat today as inside the second promo window whatever the date. */
    SecondPromoWindowForced("second_promo_window_forced_android"),

    /** The streak widget (read with default on: placed widgets keep working unless switched off). */
    StreaksWidget("streaks_widget_android"),

    /** The custom widget (read with default on). */
    CustomQuotesWidget("custom_quotes_widget_android"),

    /** The streak row of the reminders list (read with default on). */
    Streaks("streaks_android"),

    /** The fortune cookie widget (read with default on). */
    FortuneCookieWidget("fortune_cookie_widget_android"),

    /** The Word of the Day widget (read with default on). */
    WordOfDayWidget("word_of_day_widget_android"),

    /** The quiz widget (read with default on). */
    QuizWidget("quiz_widget_android"),
}
