/*
 * Builds the colors for an icon table-view menu from the app theme inside the current composition.
 * The trace events run only while tracing is active.
 */
package ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import theme.AppTheme;
import app.theme.ColorResolver;

public final class TableDefaults {

    public static final TableDefaults INSTANCE = new TableDefaults();

    private TableDefaults() {
    }

    public final TableMenuColors iconTableViewMenuColors(
            Composer composer,
            int changed
    ) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                    1266702321,
                    changed,
                    -1,
                    "com.velmerel.view.components.TablesDefaults.iconTableViewMenuColors (Tables.kt:150)"
            );
        }

        AppTheme theme = AppTheme.INSTANCE;
        // Both colors come from identical ColorResolver.resolve calls on the theme colors, so they
        // are equal. The third argument is left null.
        TableMenuColors menuColors = new TableMenuColors(
                ColorResolver.resolve(theme.getColors(composer, 6), composer, 0).getColor(),
                ColorResolver.resolve(theme.getColors(composer, 6), composer, 0).getColor(),
                null
        );

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        return menuColors;
    }
}
