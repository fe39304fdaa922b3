/*
 * Supplies three text styles, each read from the app theme's typography in the current
 * composition: headline for the counter, title for titles and caption for bounds. Each getter
 * wraps its read in trace events that run only while tracing is active. getBoundsStyle also opens
 * composer replace groups, which must close in the reverse order they were opened.
 */
package ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import theme.AppTheme;

import androidx.compose.ui.text.TextStyle;

public final class ReminderCounterDefaults {

    public static final ReminderCounterDefaults INSTANCE = new ReminderCounterDefaults();

    private ReminderCounterDefaults() {

    }

    /**
     * Returns the theme's headline style, so a theme change updates counters without this class
     * changing.
     */
    public final TextStyle getCounterTextStyle(
            Composer $composer,
            int $changed
    ) {
        // Start and end are both guarded by the same check, so a trace section is closed only when
        // one was opened.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                    486318992,
                    $changed,
                    -1,
                    "com.velmerel.view.components.ReminderCounterDefaults.<get-counterTextStyle> (Counters.kt:56)"
            );
        }
        AppTheme theme = AppTheme.INSTANCE;
        TextStyle style = theme.getTypography($composer, 6).getHeadline();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        return style;
    }

    /**
     * Returns the theme's title style, read the same way as the counter style.
     */
    public final TextStyle getTitleStyle(
            Composer $composer,
            int $changed
    ) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                    -17516688,
                    $changed,
                    -1,
                    "com.velmerel.view.components.ReminderCounterDefaults.<get-titleStyle> (Counters.kt:51)"
            );
        }
        AppTheme theme = AppTheme.INSTANCE;
        TextStyle style = theme.getTypography($composer, 6).getTitle();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        return style;
    }

    /**
     * Returns the theme's caption style, read inside a replace group keyed by the same number used
     * for its trace event.
     */
    public final TextStyle getBoundsStyle(
            Composer $composer,
            int $changed
    ) {
        $composer.startReplaceGroup(-1792911838);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                    -1792911838,
                    $changed,
                    -1,
                    "com.velmerel.view.components.ReminderCounterDefaults.<get-boundsStyle> (Counters.kt:61)"
            );
        }

        AppTheme theme = AppTheme.INSTANCE;
        TextStyle style;
        // This nested group opens and closes with nothing inside it. It still has to stay paired,
        // or the composer's group structure goes out of balance.
        $composer.startReplaceGroup(-425597056);
        $composer.endReplaceGroup();
        style = theme.getTypography($composer, 6).getCaption();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // Closes the outer group opened at the top of the method, after the trace end, so the two
        // sections stay properly nested.
        $composer.endReplaceGroup();
        return style;
    }
}
