/*
 * Shared table of string keys for intent extras, arguments and stored settings, plus the app's
 * storage paths and a few defaults. A sender and a receiver find a value only when both use the
 * same string, so changing one of these strings breaks lookups from any code still using the old
 * one. Most fields are public static but not final.
 */
package app.screen;

import android.os.Environment;

import java.util.Collections;
import java.util.List;

public abstract class AppConstants {
    /**
     * Built once, when the class initializes, from the external storage root; a root of
     * /storage/emulated/0 gives /storage/emulated/0/Motivation.
     */
    public static String appDirectory = Environment.getExternalStorageDirectory().getPath() + "/Motivation";
    /**
     * Concatenated from appDirectory's value at class initialization, so if appDirectory is
     * reassigned later, dataDirectory still points at the old folder.
     */
    public static String dataDirectory = appDirectory + "/data";
    /**
     * A relative path with no leading slash, not joined to appDirectory.
     */
    public static String backgroundsThemePath = "themes/backgrounds";
    public static String notificationMessageKey = "notification_message";
    public static String fromKey = "from";
    public static String newMutedWordKey = "new_muted_word";
    public static String unsplashUrlAuthorKey = "unsplash_url_author";
    public static String unsplashNameAuthorKey = "unsplash_name_author";
    public static String fontSelectedKey = "fontSelected";
    public static String extraQuote = "extra_quote";
    public static String extraWordSearch = "extra_word_search";
    public static String wordKey = "word";
    /**
     * Holds the same "origin" string as EXTRA_ORIGIN, so a value written with either field is read
     * with the other.
     */
    public static String originKey = "origin";
    public static String editedThemeIdKey = "edited_theme_id";
    public static String navigationScreenKey = "navigation_screen";
    public static String destinationKey = "destination";
    /**
     * Holds the same "extra_category" string as extraCategoryKey, so the two fields name one and
     * the same extra.
     */
    public static String extraCategoryId = "extra_category";
    public static String extraTheme = "extra_theme";
    public static String extraSuborigin = "extra_suborigin";
    public static String extraEntryPoint = "extra_entry_point";
    public static String toastMessageKey = "toast_message";
    public static String gameTypeKey = "game_type";
    public static String listWordIdsKey = "list_word_ids";
    public static String listLabelKey = "list_label";
    public static String listCategorySlugKey = "list_category_slug";
    public static String extraMenuSection = "extra_menu_section";
    public static String extraThemeUpdated = "extra_theme_updated";
    public static String extraIsGameReminder = "extra_is_game_reminder";
    public static String extraRoutine = "extra_routine";
    public static String extraQuoteLink = "extra_quote_link";
    public static String extraWidget = "extra_widget";
    public static String extraWallpaper = "extra_wallpaper";
    public static String extraScreenSaver = "extra_screen_saver";
    public static String extraPracticeConfiguration = "extra_practice_configuration";
    public static String extraConfigurationChanged = "extra_configuration_changed";
    public static String extraCollection = "extra_collection";
    public static String extraCollectionName = "extra_collection_name";
    public static String extraAction = "extra_action";
    public static String sourceKey = "source";
    public static String extraQuotes = "extra_quotes";
    public static String extraCategoryKey = "extra_category";
    public static String extraCategories = "extra_categories";
    /**
     * A camelCase action value, unlike the snake_case keys around it.
     */
    public static String editCollectionAction = "editCollection";
    public static String startDestinationKey = "start_destination";
    public static String routeDestinationKey = "route_destination";
    public static String extraUriFile = "extra_uri_file";
    public static String extraShareType = "extra_share_type";
    public static String extraPrompt = "extra_prompt";
    public static String activityTransitionKey = "activity_transition";
    public static String extraFileType = "extra_file_type";
    public static String extraShareOriginPreview = "extra_share_origin_preview";
    public static String extraScheduleTime = "extra_schedule_time";
    /**
     * A boxed constant; autoboxing 0 goes through Integer.valueOf, whose cache makes this the same
     * instance as any other boxed zero.
     */
    public static final Integer ZERO = 0;
    /**
     * Raw List from Collections.singletonList, so it always holds exactly one slug, and add,
     * remove or set throw UnsupportedOperationException.
     */
    public static final List defaultCategorySlugs = Collections.singletonList("my-affirmations");
    /** Where a screen was opened from (the key IntentExtras.EXTRA_ORIGIN reads). */
    public static final String EXTRA_ORIGIN = "origin";
    /** A finer label of the origin, e.g. which reminder. */
    public static final String EXTRA_ORIGIN_DETAIL = "origin_detail";
    /** How the app was launched, e.g. "fromNotification". */
    public static final String EXTRA_LAUNCH_SOURCE = "launch_source";
    /** The wallpaper a wallpaper editor screen gets and hands back (same key as extraWallpaper). */
    public static final String EXTRA_WALLPAPER = "extra_wallpaper";
}
