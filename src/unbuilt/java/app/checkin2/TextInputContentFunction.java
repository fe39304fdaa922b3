/*
 * Captures ten values for CheckInScreens.textInputContentPublic, including an s1.AnalyticsSupplier
 * that no other content function here holds. When called with a ColumnScope, a Composer and an
 * Integer, it passes the captured values first and the call arguments last. Fields are final, so
 * new inputs need a new instance.
 */
package app.checkin2;

import android.content.Context;

import app.checkin.CheckInScreen;

public final class TextInputContentFunction implements fw.Function3 {
    public final CheckInScreen options;
    public final Context context;
    public final boolean enabled;
    public final int count;
    public final a1.AnimatedFloat settings;
    public final s1.AnalyticsSupplier owner;
    public final String label;
    public final fw.Function1 firstMapper;
    public final fw.Function1 secondMapper;
    public final String title;

    /**
     * label and title are both Strings and firstMapper and secondMapper are both Function1, so
     * swapping either pair still compiles.
     */
    public TextInputContentFunction(CheckInScreen options, Context context, boolean enabled, int count, a1.AnimatedFloat settings,
                   s1.AnalyticsSupplier owner, String label, fw.Function1 firstMapper, fw.Function1 secondMapper, String title) {
        this.options = options;
        this.context = context;
        this.enabled = enabled;
        this.count = count;
        this.settings = settings;
        this.owner = owner;
        this.label = label;
        this.firstMapper = firstMapper;
        this.secondMapper = secondMapper;
        this.title = title;
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        // Keep this order in step with textInputContentPublic's parameters. A wrong type in p0, p1
        // or p2 throws ClassCastException.
        return CheckInScreens.textInputContentPublic(this.options, this.context, this.enabled, this.count,
                this.settings, this.owner, this.label, this.firstMapper, this.secondMapper, this.title,
                (androidx.compose.foundation.layout.ColumnScope) p0, (androidx.compose.runtime.Composer) p1, (Integer) p2);
    }
}
