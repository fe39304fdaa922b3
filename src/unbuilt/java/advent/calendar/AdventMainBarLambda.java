package advent.calendar;

import kotlin.jvm.functions.Function0;

/**
 * Captures all ten AdventMainBar arguments so the bar is rebuilt with identical values. Only the
 * androidx.compose.runtime.Composer and Integer arguments come from invoke, and a wrong type makes a cast throw.
 */
public final class AdventMainBarLambda implements kotlin.jvm.functions.Function2 {
    public final String title;
    public final String subtitle;
    public final String body;
    public final boolean enabled;
    public final long background;
    public final long foreground;
    public final Function0 onClick;
    public final androidx.compose.ui.Modifier modifier;
    public final int style;
    public final int flags;

    public AdventMainBarLambda(String title, String subtitle, String body, boolean enabled, long background, long foreground, Function0 onClick, androidx.compose.ui.Modifier modifier, int style, int flags) {
        this.title = title;
        this.subtitle = subtitle;
        this.body = body;
        this.enabled = enabled;
        this.background = background;
        this.foreground = foreground;
        this.onClick = onClick;
        this.modifier = modifier;
        this.style = style;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        return AdventMainBarKt.AdventMainBar(this.title, this.subtitle, this.body, this.enabled, this.background, this.foreground, this.onClick, this.modifier, this.style, this.flags, (androidx.compose.runtime.Composer) p0, (Integer) p1);
    }
}
