/*
 * Enum of the icon kinds that can be drawn, exposed in declaration order as an entries list.
 */
package ui.components;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum IconKind {
    PREMIUM_CROWN,
    GIFT_BOX,
    SLEEPING_BELL,
    MEGAPHONE_SHARE,
    BRAND_MARKS,
    FLAME,
    AIM,
    CONVERGE,
    COMPASS,
    SUNRISE_GROWTH,
    HOME_WIDGET,
    TOPICS_LENS,
    WALLPAPER_SHUFFLE,
    NOTIFICATIONS_PILE,
    APP_ICONS,
    SCREEN_SAVER,
    UNLOCK,
    PROFILE_FLAME,
    DOCK,
    PREMIUM_PHONE_MARK,
    FAVORITE_HEART,
    EMPTY_FAVORITES,
    EMPTY_COLLECTIONS,
    EMPTY_OWN,
    EMPTY_SEARCH,
    EMPTY_MUTE,
    ALERT_SIGN,
    SKINS_PALETTE,
    MAINTENANCE_WRENCH,
    FEATHER_DRIFT,
    CONFIDENCE_STAIRS,
    NEWTON_CRADLE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * Returns the same shared list on every call, in declaration order. Adding or reordering
     * constants changes the positions and ordinals that callers see.
     */
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

}
