/*
 * Builds three default theme objects once, at class load, and hands them out through INSTANCE.
 * They are a Theme with a plain color background, a ThemeSource with a font file and text color,
 * and a ThemeBackground. A static method returns the same Theme.
 */
package theme.storage;

import com.velmerel.model.BackgroundTheme;
import com.velmerel.model.Theme;
import com.velmerel.model.themes.ThemeBackground;
import com.velmerel.model.themes.ThemeStyle;

import app.model.misc.BackgroundType;
import app.model.FontSize;

import themes.ThemeSource;

public final class DefaultThemes {
    public static final DefaultThemes INSTANCE = new DefaultThemes();

    /**
     * Its font name, text color and background color repeat the values in defaultThemeData and
     * defaultBackgroundTheme, so change all three together.
     */
    private static final Theme defaultTheme = new Theme(
        "Default", "Default", "Noticiatext",
        "#000000FF",
        new BackgroundTheme(BackgroundType.color, "#F0EBE1FF")
    );

    /**
     * Shares its id string and default-vocabulary name with defaultBackgroundTheme below.
     */
    private static final ThemeSource defaultThemeData = new ThemeSource(
        "c35e310c-16fd-4617-b077-3c48a637542f",
        "default-vocabulary",
        "Noticiatext",
        "noticiatext.otf",
        "#000000FF",
        null, null,
        FontSize.DEFAULT.getValue(),
        "center",
        "capitalized",
        "image",
        "",
        false, true
    );

    private static final ThemeBackground defaultBackgroundTheme = new ThemeBackground(
        "c35e310c-16fd-4617-b077-3c48a637542f",
        "default-vocabulary",
        "#F0EBE1FF",
        true, false,
        new ThemeStyle(BackgroundType.file, "", null, 4, null)
    );

    private DefaultThemes() {}

    /**
     * Each getter returns the same instance on every call.
     */
    public final Theme getDefaultTheme() {
        return defaultTheme;
    }

    public final ThemeSource getDefaultThemeData() {
        return defaultThemeData;
    }

    public final ThemeBackground getDefaultBackgroundTheme() {
        return defaultBackgroundTheme;
    }

    /**
     * The shared default theme, for callers that ask the class rather than INSTANCE.
     */
    public static Theme defaultTheme() {
        return INSTANCE.getDefaultTheme();
    }
}
