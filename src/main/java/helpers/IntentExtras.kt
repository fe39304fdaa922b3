package helpers

/**
 * Names of the Intent and Bundle extras that screens, notifications and deep links pass each other.
 * A name with and without the EXTRA_ prefix is one extra, so a screen finds it whichever of the two
 * the sender used.
 */
object IntentExtras {
    const val SOURCE = "source"
    const val EXTRA_SOURCE = SOURCE
    const val DEEPLINK_SOURCE = "deeplink_source"
    const val ORIGIN = "origin"
    const val EXTRA_ORIGIN = ORIGIN
    const val PAYWALL_ORIGIN = "paywall_origin"
    const val EXTRA_PAYWALL_SOURCE = "paywall_source"
    const val EXTRA_PAYWALL_PLACEMENT = "paywall_placement"
    const val EXTRA_FROM = "from"
    const val ENTRY_POINT = "entry_point"
    const val MODE = "mode"
    const val TITLE = "title"
    const val TEXT = "text"
    const val ACTION = "action"

    const val QUOTE = "quote"
    const val EXTRA_QUOTE = QUOTE
    const val QUOTES = "quotes"
    const val EXTRA_QUOTES = QUOTES
    const val EXTRA_QUOTE_ID = "quote_id"
    const val REMOTE_QUOTE = "remote_quote"
    const val NOTIFICATION_QUOTE = "notification_quote"
    const val EXTRA_RELOAD_QUOTES = "reload_quotes"
    const val EXTRA_POSITION = "position"
    const val EXTRA_SELECTION = "selection"
    const val EXTRA_MUTED_WORDS = "muted_words"

    const val COLLECTION_ID = "collection_id"
    const val EXTRA_COLLECTION_ID = COLLECTION_ID
    const val EXTRA_EDIT_COLLECTION = "edit_collection"
    const val CATEGORIES = "categories"
    const val EXTRA_CATEGORIES = CATEGORIES
    const val SELECTED_CATEGORIES = "selected_categories"
    const val EXTRA_CATEGORY_ID = "category_id"
    const val CATEGORY_NAME = "category_name"
    const val CATEGORY_CONTEXT = "category_context"
    const val TOPIC = "topic"

    const val ROUTINE = "routine"
    const val EXTRA_ROUTINE = ROUTINE
    const val WIDGET = "widget"
    const val EXTRA_WIDGET = WIDGET
    const val EXTRA_WIDGET_TOGGLE_FROM = "widget_toggle_from"
    const val THEME = "theme"
    const val THEME_ID = "theme_id"
    const val WALLPAPER = "wallpaper"
    const val EXTRA_WALLPAPER = WALLPAPER
    const val EXTRA_SCREEN_SAVER = "screen_saver"
    const val EXTRA_PRACTICE_CONFIGURATION = "practice_configuration"
    const val GAME_TYPE = "game_type"
    const val EXTRA_GAME_TYPE = GAME_TYPE
    const val EXTRA_QUIZ_IDS = "quiz_ids"
    const val EXTRA_DAILY_MISSION_SOURCE = "daily_mission_source"
    const val EXTRA_NOTIFICATION_MESSAGE = "notification_message"

    const val SOURCE_SCREEN = "source_screen"
    const val EMPTY_CONTENT_SOURCE = SOURCE
    const val SEARCH_TERM = "search_term"

    /** Set on a reminder alarm that invites the user to a game rather than showing a quote. */
    const val EXTRA_GAME_REMINDER = "game_reminder"

    /** The time, in epoch milliseconds, a reminder alarm was set for (see vn.EXTRA_ALARM_DATE). */
    const val EXTRA_SENT_AT = vn.EXTRA_ALARM_DATE

    /** The menu graph a link opens (MenuSection.id); the menu reads it as ResourceIds.EXTRA_MORE. */
    const val MENU_TAB = "extra_more"
    /** The menu screen a link opens (MenuScreen.id); the menu reads it as ResourceIds.EXTRA_START. */
    const val MENU_SCREEN = "extra_start"
    const val EXTRA_START_ROUTE = "start_route"
    const val EXTRA_GRAPH_ROUTE = "graph_route"
    const val EXTRA_TRANSITION_TYPE = "transition_type"

    // Campaign values a deep link or an offer notification carries.
    const val source = "utm_source"
    const val medium = "utm_medium"
    const val campaign = "utm_campaign"
    const val referrer = "referrer"
    const val offerName = "offer_name"
}
