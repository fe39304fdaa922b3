/*
 * Holds one fixed, class-wide table from string keys to ToonIcon descriptors, built once during
 * class initialization and read through getIcons on the single INSTANCE. Keys come in two styles:
 * slash-grouped paths such as "alarm/time" or "settings/Faq", and flat names such as
 * "il-profile-stats" or "categoriesRecents". Callers must pass the exact spelling, including case.
 * Each value pairs one of the eight SwatchPalette constants used here with an optional ic_toon_
 * name and a symbol-name string. The static iconSize, set to 8 in the same block, equals the
 * literal that the six-argument entries pass, but those entries do not read it.
 */
package app.icons;

import java.util.Map;
import maps.MapUtils;
import tuples.Pairs;

/**
 * Declared final with only a private constructor, so there can be no subclass and no outside
 * instance. All data sits in static fields, which makes INSTANCE a handle for instance-style
 * access to the shared table rather than a holder of its own state.
 */
public final class IconRegistry {

    /**
     * Created first in textual static-initialization order, before the static block runs. This
     * causes no trouble because the constructor touches no fields, but code added to the
     * constructor would see icons still null and iconSize still 0 at that moment.
     */
    public static final IconRegistry INSTANCE = new IconRegistry();

    /**
     * Raw Map with String keys and ToonIcon values. Because it has no type parameters, a reader
     * must cast each value, for example (ToonIcon) getIcons().get("stats/read"). A key that is not
     * in the table, such as "settings/ic-unknown", yields null under the Map contract.
     */
    private static final Map icons;
    /**
     * Blank static final assigned in the static block, so it is not a compile-time constant and
     * other classes read it at run time once IconRegistry has initialized. Its value 8 matches the
     * fifth argument of every six-argument ToonIcon below, but those entries pass the literal, so
     * changing this field alone leaves them at 8.
     */
    public static final int iconSize;

    static {
        // Each Pairs.of builds its own ToonIcon, so keys with identical arguments, such as
        // "top-category-favorites" and "categoriesFavorites", hold separate objects. Two argument
        // shapes appear. The six-argument form takes a palette, an ic_toon_ name or null, a symbol
        // name, null, 8 and null. The four-argument form takes a palette, null, a symbol name and
        // an ic_toon_ name, and only the five trial/howtrialworks keys and
        // "premium/options-no-ads" use it. Muted is used only by "sound/muted", Aqua only by
        // "il-profile-screensaver", and Ink only by "settings/ic-tik-tok" and
        // "settings/twitter-settings".
        icons = MapUtils.toMap(
                Pairs.of("alarm/toggle", new ToonIcon(SwatchPalette.Mint, null, "alarm.fill", null, 8, null)),
                Pairs.of("alarm/time", new ToonIcon(SwatchPalette.Sky, null, "clock.fill", null, 8, null)),
                Pairs.of("alarm/repeat", new ToonIcon(SwatchPalette.Lilac, null, "calendar", null, 8, null)),
                Pairs.of("alarm/sound", new ToonIcon(SwatchPalette.Coral, null, "speaker.wave.2.fill", null, 8, null)),
                Pairs.of("reminders/count", new ToonIcon(SwatchPalette.Butter, "ic_toon_reminders_count", "bell.fill", null, 8, null)),
                Pairs.of("reminders/start", new ToonIcon(SwatchPalette.Coral, "ic_toon_reminders_start", "sunrise.fill", null, 8, null)),
                Pairs.of("reminders/end", new ToonIcon(SwatchPalette.Lilac, "ic_toon_reminders_end", "moon.stars.fill", null, 8, null)),
                Pairs.of("reminders/card", new ToonIcon(SwatchPalette.Butter, "ic_toon_reminders_count", "bell.fill", null, 8, null)),
                Pairs.of("sound/play", new ToonIcon(SwatchPalette.Lilac, null, "speaker.wave.2.fill", null, 8, null)),
                Pairs.of("sound/muted", new ToonIcon(SwatchPalette.Muted, null, "speaker.slash.fill", null, 8, null)),
                Pairs.of("watch/category", new ToonIcon(SwatchPalette.Mint, null, "books.vertical.fill", null, 8, null)),
                Pairs.of("watch/info", new ToonIcon(SwatchPalette.Sky, null, "info.circle.fill", null, 8, null)),
                Pairs.of("level-test/measure", new ToonIcon(SwatchPalette.Sky, "ic_toon_level_test_measure", "speedometer", null, 8, null)),
                Pairs.of("level-test/progress", new ToonIcon(SwatchPalette.Mint, "ic_toon_level_test_progress", "stairs", null, 8, null)),
                Pairs.of("level-test/questions", new ToonIcon(SwatchPalette.Lilac, "ic_toon_level_test_questions", "stopwatch.fill", null, 8, null)),
                Pairs.of("categoriesGeneral", new ToonIcon(SwatchPalette.Sky, "ic_toon_category_general", "square.grid.2x2.fill", null, 8, null)),
                Pairs.of("categoryLocked", new ToonIcon(SwatchPalette.Sky, "ic_toon_category_lock", "lock.fill", null, 8, null)),
                Pairs.of("stats/read", new ToonIcon(SwatchPalette.Sky, null, "book.fill", null, 8, null)),
                Pairs.of("stats/favorited", new ToonIcon(SwatchPalette.Coral, null, "heart.fill", null, 8, null)),
                Pairs.of("stats/practices", new ToonIcon(SwatchPalette.Lilac, null, "puzzlepiece.fill", null, 8, null)),
                Pairs.of("progress/heart", new ToonIcon(SwatchPalette.Coral, null, "heart.fill", null, 8, null)),
                Pairs.of("trial/howtrialworks-install", new ToonIcon(SwatchPalette.Mint, null, "checkmark", "ic_toon_trial_check")),
                Pairs.of("trial/howtrialworks-today", new ToonIcon(SwatchPalette.Sky, null, "lock.open.fill", "ic_toon_trial_lock_open")),
                Pairs.of("trial/howtrialworks-today-unlock", new ToonIcon(SwatchPalette.Sky, null, "lock.open.fill", "ic_toon_trial_lock_open")),
                Pairs.of("trial/howtrialworks-day2", new ToonIcon(SwatchPalette.Lilac, null, "bell.fill", "ic_toon_trial_bell")),
                Pairs.of("trial/howtrialworks-afterday3", new ToonIcon(SwatchPalette.Butter, null, "crown.fill", "ic_toon_trial_crown")),
                Pairs.of("settings/crown", new ToonIcon(SwatchPalette.Butter, "ic_toon_settings_premium", "crown.fill", null, 8, null)),
                Pairs.of("settings/ic-edit-name", new ToonIcon(SwatchPalette.Mint, "ic_toon_settings_name", "pencil", null, 8, null)),
                Pairs.of("settings/ic-gender", new ToonIcon(SwatchPalette.Lilac, "ic_toon_settings_gender", "person.fill", null, 8, null)),
                Pairs.of("settings/ic-alarm", new ToonIcon(SwatchPalette.Coral, "ic_toon_settings_age", "birthday.cake.fill", null, 8, null)),
                Pairs.of("settings/More", new ToonIcon(SwatchPalette.Sky, "ic_toon_settings_level", "chart.bar.fill", null, 8, null)),
                Pairs.of("settings/ic-muted-words", new ToonIcon(SwatchPalette.Coral, "ic_toon_settings_muted", "speaker.slash.fill", null, 8, null)),
                Pairs.of("settings/ic-language", new ToonIcon(SwatchPalette.Sky, "ic_toon_settings_language", "globe", null, 8, null)),
                Pairs.of("settings/ic-sound-settings", new ToonIcon(SwatchPalette.Lilac, "ic_toon_settings_sound", "music.note", null, 8, null)),
                Pairs.of("settings/ic-account", new ToonIcon(SwatchPalette.Mint, "ic_toon_settings_account", "person.crop.circle.fill", null, 8, null)),
                Pairs.of("settings/Share", new ToonIcon(SwatchPalette.Mint, "ic_toon_settings_share", "square.and.arrow.up", null, 8, null)),
                Pairs.of("settings/ReviewApp", new ToonIcon(SwatchPalette.Butter, "ic_toon_settings_review", "star.fill", null, 8, null)),
                Pairs.of("settings/Faq", new ToonIcon(SwatchPalette.Lilac, "ic_toon_settings_faq", "questionmark", null, 8, null)),
                Pairs.of("settings/instagram-settings", new ToonIcon(SwatchPalette.Coral, "ic_toon_settings_instagram", "camera.fill", null, 8, null)),
                Pairs.of("settings/ic-tik-tok", new ToonIcon(SwatchPalette.Ink, "ic_toon_settings_tiktok", "music.note", null, 8, null)),
                Pairs.of("settings/facebook-settings", new ToonIcon(SwatchPalette.Sky, "ic_toon_settings_facebook", "hand.thumbsup.fill", null, 8, null)),
                Pairs.of("settings/twitter-settings", new ToonIcon(SwatchPalette.Ink, "ic_toon_settings_x", "xmark", null, 8, null)),
                Pairs.of("il-profile-topics", new ToonIcon(SwatchPalette.Mint, "ic_toon_art_profile_topics", "books.vertical.fill", null, 8, null)),
                Pairs.of("il-profile-reminders", new ToonIcon(SwatchPalette.Butter, "ic_toon_art_profile_reminders", "bell.fill", null, 8, null)),
                Pairs.of("il-profile-voices", new ToonIcon(SwatchPalette.Lilac, "ic_toon_art_profile_voices", "speaker.wave.2.fill", null, 8, null)),
                Pairs.of("il-profile-widgets", new ToonIcon(SwatchPalette.Coral, "ic_toon_art_profile_widgets", "square.grid.2x2.fill", null, 8, null)),
                Pairs.of("il-profile-lockscreenwidgets", new ToonIcon(SwatchPalette.Sky, "ic_toon_art_profile_lockscreen", "lock.fill", null, 8, null)),
                Pairs.of("il-profile-alarm", new ToonIcon(SwatchPalette.Mint, "ic_toon_art_profile_alarm", "alarm.fill", null, 8, null)),
                Pairs.of("il-profile-themes", new ToonIcon(SwatchPalette.Lilac, "ic_toon_art_profile_themes", "paintpalette.fill", null, 8, null)),
                Pairs.of("il-profile-icon", new ToonIcon(SwatchPalette.Butter, "ic_toon_art_profile_icon", "app.gift.fill", null, 8, null)),
                Pairs.of("il-collection-practice", new ToonIcon(SwatchPalette.Sky, "ic_toon_collection_practice", "puzzlepiece.fill", null, 8, null)),
                Pairs.of("il-collection-read-feed", new ToonIcon(SwatchPalette.Butter, "ic_toon_collection_read_feed", "book.fill", null, 8, null)),
                Pairs.of("il-profile-watch", new ToonIcon(SwatchPalette.Coral, "ic_toon_art_profile_watch", "applewatch", null, 8, null)),
                Pairs.of("il-profile-bundle", new ToonIcon(SwatchPalette.Coral, "ic_toon_profile_bundle", "gift.fill", null, 8, null)),
                Pairs.of("il-profile-wallpaper", new ToonIcon(SwatchPalette.Sky, "ic_toon_art_profile_wallpaper", "photo.fill", null, 8, null)),
                Pairs.of("il-profile-gamelock", new ToonIcon(SwatchPalette.Lilac, "ic_toon_profile_gamelock", "gamecontroller.fill", null, 8, null)),
                Pairs.of("il-profile-stats", new ToonIcon(SwatchPalette.Sky, "ic_toon_art_profile_stats", "chart.bar.fill", null, 8, null)),
                Pairs.of("top-category-favorites", new ToonIcon(SwatchPalette.Coral, "ic_toon_favorites", "heart.fill", null, 8, null)),
                Pairs.of("top-category-myown", new ToonIcon(SwatchPalette.Mint, "ic_toon_my_own", "square.and.pencil", null, 8, null)),
                Pairs.of("top-category-collections", new ToonIcon(SwatchPalette.Butter, "ic_toon_collections", "bookmark.fill", null, 8, null)),
                Pairs.of("top-category-mix", new ToonIcon(SwatchPalette.Lilac, "ic_toon_recents", "clock.arrow.circlepath", null, 8, null)),
                Pairs.of("il-for-you-history", new ToonIcon(SwatchPalette.Lilac, "ic_toon_recents", "clock.arrow.circlepath", null, 8, null)),
                Pairs.of("il-for-you-mistakes", new ToonIcon(SwatchPalette.Coral, "ic_toon_practice_mistakes", "xmark.circle.fill", null, 8, null)),
                Pairs.of("il-for-you-want-to-learn", new ToonIcon(SwatchPalette.Butter, null, "star.fill", null, 8, null)),
                Pairs.of("img-flashcards", new ToonIcon(SwatchPalette.Lilac, "ic_toon_practice_flashcards", "rectangle.on.rectangle.angled.fill", null, 8, null)),
                Pairs.of("ic-game-mix", new ToonIcon(SwatchPalette.Mint, "ic_toon_art_game_mix", "shuffle", null, 8, null)),
                Pairs.of("ic-perfection", new ToonIcon(SwatchPalette.Coral, "ic_toon_game_perfection", "heart.fill", null, 8, null)),
                Pairs.of("ic-rush", new ToonIcon(SwatchPalette.Butter, "ic_toon_game_rush", "bolt.fill", null, 8, null)),
                Pairs.of("ic-sprint", new ToonIcon(SwatchPalette.Sky, "ic_toon_game_sprint", "stopwatch.fill", null, 8, null)),
                Pairs.of("ic-guess-definition", new ToonIcon(SwatchPalette.Butter, "ic_toon_game_guess_definition", "text.book.closed.fill", null, 8, null)),
                Pairs.of("ic-guess-word", new ToonIcon(SwatchPalette.Butter, "ic_toon_game_guess_word", "questionmark.bubble.fill", null, 8, null)),
                Pairs.of("ic-match-synonyms", new ToonIcon(SwatchPalette.Sky, "ic_toon_game_match_synonyms", "puzzlepiece.fill", null, 8, null)),
                Pairs.of("ic-complete-sentence", new ToonIcon(SwatchPalette.Butter, "ic_toon_game_complete_sentence", "textformat.abc", null, 8, null)),
                Pairs.of("goPremiumBannerIcon", new ToonIcon(SwatchPalette.Coral, null, "target", null, 8, null)),
                Pairs.of("categoriesFavorites", new ToonIcon(SwatchPalette.Coral, "ic_toon_favorites", "heart.fill", null, 8, null)),
                Pairs.of("categoriesCollections", new ToonIcon(SwatchPalette.Butter, "ic_toon_collections", "bookmark.fill", null, 8, null)),
                Pairs.of("categoriesMyOwn", new ToonIcon(SwatchPalette.Mint, "ic_toon_my_own", "square.and.pencil", null, 8, null)),
                Pairs.of("categoriesRecents", new ToonIcon(SwatchPalette.Lilac, "ic_toon_recents", "clock.arrow.circlepath", null, 8, null)),
                Pairs.of("shareArchiveFull", new ToonIcon(SwatchPalette.Butter, null, "bookmark.fill", null, 8, null)),
                Pairs.of("shareArchiveEmpty", new ToonIcon(SwatchPalette.Butter, null, "bookmark", null, 8, null)),
                Pairs.of("shareFavFull", new ToonIcon(SwatchPalette.Coral, null, "heart.fill", null, 8, null)),
                Pairs.of("shareFavEmpty", new ToonIcon(SwatchPalette.Coral, null, "heart", null, 8, null)),
                Pairs.of("shareShare", new ToonIcon(SwatchPalette.Mint, null, "square.and.arrow.up", null, 8, null)),
                Pairs.of("categoriesPremium", new ToonIcon(SwatchPalette.Coral, null, "target", null, 8, null)),
                Pairs.of("categoriesBanner", new ToonIcon(SwatchPalette.Coral, null, "target", null, 8, null)),
                Pairs.of("levelTestCardIlustration", new ToonIcon(SwatchPalette.Sky, "ic_toon_art_profile_stats", "chart.bar.fill", null, 8, null)),
                Pairs.of("levelTestCardCompressedIlustration", new ToonIcon(SwatchPalette.Sky, "ic_toon_art_profile_stats", "chart.bar.fill", null, 8, null)),
                Pairs.of("il-perfection", new ToonIcon(SwatchPalette.Coral, "ic_toon_game_perfection", "heart.fill", null, 8, null)),
                Pairs.of("il-perfection-celebration", new ToonIcon(SwatchPalette.Coral, "ic_toon_game_perfection", "heart.fill", null, 8, null)),
                Pairs.of("il-rush", new ToonIcon(SwatchPalette.Butter, "ic_toon_game_rush", "bolt.fill", null, 8, null)),
                Pairs.of("il-rush-celebration", new ToonIcon(SwatchPalette.Butter, "ic_toon_game_rush", "bolt.fill", null, 8, null)),
                Pairs.of("il-sprint", new ToonIcon(SwatchPalette.Sky, "ic_toon_game_sprint", "stopwatch.fill", null, 8, null)),
                Pairs.of("il-sprint-celebration", new ToonIcon(SwatchPalette.Sky, "ic_toon_game_sprint", "stopwatch.fill", null, 8, null)),
                Pairs.of("il-game-category-travel", new ToonIcon(SwatchPalette.Sky, "ic_toon_game_category_travel", "suitcase.rolling.fill", null, 8, null)),
                Pairs.of("il-game-category-work", new ToonIcon(SwatchPalette.Mint, "ic_toon_game_category_work", "briefcase.fill", null, 8, null)),
                Pairs.of("il-game-category-feelings", new ToonIcon(SwatchPalette.Coral, "ic_toon_game_category_feelings", "heart.fill", null, 8, null)),
                Pairs.of("il-game-category-culture", new ToonIcon(SwatchPalette.Lilac, "ic_toon_game_category_culture", "books.vertical.fill", null, 8, null)),
                Pairs.of("flashcards-intro", new ToonIcon(SwatchPalette.Lilac, "ic_toon_practice_flashcards", "rectangle.on.rectangle.angled.fill", null, 8, null)),
                Pairs.of("results-flash-cards", new ToonIcon(SwatchPalette.Lilac, "ic_toon_practice_flashcards", "rectangle.on.rectangle.angled.fill", null, 8, null)),
                Pairs.of("all-words-topic", new ToonIcon(SwatchPalette.Mint, "ic_toon_profile_topics", "books.vertical.fill", null, 8, null)),
                Pairs.of("settings/ic-mode", new ToonIcon(SwatchPalette.Mint, "ic_toon_settings_mode", "moon.stars.fill", null, 8, null)),
                Pairs.of("il-profile-screensaver", new ToonIcon(SwatchPalette.Aqua, "ic_toon_art_profile_screensaver", "iphone", null, 8, null)),
                Pairs.of("premium/options-topics", new ToonIcon(SwatchPalette.Mint, "ic_toon_profile_topics", "books.vertical.fill", null, 8, null)),
                Pairs.of("premium/options-reminders", new ToonIcon(SwatchPalette.Butter, "ic_toon_profile_reminders", "bell.fill", null, 8, null)),
                Pairs.of("premium/options-no-ads", new ToonIcon(SwatchPalette.Coral, null, "nosign", "ic_toon_premium_no_ads")));
        // Set after the table is built, so a read of iconSize during the map construction above,
        // or from the INSTANCE constructor, would still see 0. Both static finals hold their
        // values only once this block has completed.
        iconSize = 8;
    }

    /**
     * Private and empty, so INSTANCE is the only object and creating it does no work. The map is
     * built by the static block, not here.
     */
    private IconRegistry() {
    }

    /**
     * Returns the static icons field itself, so every call gives the same map object and no copy
     * is made here. Whether callers can change that map depends on what MapUtils.toMap produced.
     * The final modifier adds nothing beyond what the final class already ensures.
     */
    public final Map getIcons() {
        return icons;
    }

}
