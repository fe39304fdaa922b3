/*
 * Captures twelve values for CheckInScreens.multipleContinuePublic: a ScreenButton, three lists
 * plus a list of buttons, a Context, a flag, a count, an a1.AnimatedFloat, a CheckInScreen and two
 * mappers. When called with a ColumnScope, a Composer and an Integer, it passes the captured
 * values first and the call arguments last. All fields are final, so every call sees the same
 * inputs.
 */
package app.checkin2;

import android.content.Context;

import app.checkin.CheckInScreen;

import com.velmerel.model.ScreenButton;

import java.util.List;

public final class MultipleContinueFunction implements fw.Function3 {
    public final ScreenButton button;
    public final List buttons;
    public final Context context;
    public final boolean enabled;
    public final int count;
    public final a1.AnimatedFloat settings;
    public final CheckInScreen options;
    public final List items;
    public final List extras;
    public final fw.Function1 firstMapper;
    public final List labels;
    public final fw.Function1 secondMapper;

    /**
     * Several parameters share a type (four List, two Function1), so a swapped argument here still
     * compiles and only shows up as wrong behaviour inside the target.
     */
    public MultipleContinueFunction(ScreenButton button, List buttons, Context context, boolean enabled, int count,
                           a1.AnimatedFloat settings, CheckInScreen options, List items, List extras,
                           fw.Function1 firstMapper, List labels, fw.Function1 secondMapper) {
        this.button = button;
        this.buttons = buttons;
        this.context = context;
        this.enabled = enabled;
        this.count = count;
        this.settings = settings;
        this.options = options;
        this.items = items;
        this.extras = extras;
        this.firstMapper = firstMapper;
        this.labels = labels;
        this.secondMapper = secondMapper;
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        // Keep this argument order aligned with multipleContinuePublic's parameters. The three
        // casts throw ClassCastException if the caller passes anything other than ColumnScope,
        // Composer and Integer.
        return CheckInScreens.multipleContinuePublic(this.button, this.buttons, this.context, this.enabled,
                this.count, this.settings, this.options, this.items, this.extras, this.firstMapper, this.labels,
                this.secondMapper, (androidx.compose.foundation.layout.ColumnScope) p0, (androidx.compose.runtime.Composer) p1, (Integer) p2);
    }
}
