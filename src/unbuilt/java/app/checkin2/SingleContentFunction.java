/*
 * Captures fourteen values for CheckInScreens.singleContentLayout, then appends the ColumnScope,
 * Composer and Integer it is called with. The fields are final and hold the references given to
 * the constructor, so every call uses the same inputs. It works like MultipleContinueFunction but
 * has its own field set and target method.
 */
package app.checkin2;

import android.content.Context;

import app.checkin.CheckInScreen;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class SingleContentFunction implements fw.Function3 {
    public final boolean enabled;
    public final Context context;
    public final String label;
    public final boolean visible;
    public final int count;
    public final a1.AnimatedFloat settings;
    public final List items;
    public final String title;
    public final CheckInScreen options;
    public final List extras;
    public final fw.Function1 firstMapper;
    public final fw.Function1 secondMapper;
    public final boolean flag;
    public final Function0 supplier;

    /**
     * Three boolean, two String, two List and two Function1 parameters share types, so a reordered
     * argument still compiles. Check the order against singleContentLayout's parameters.
     */
    public SingleContentFunction(boolean enabled, Context context, String label, boolean visible, int count,
                      a1.AnimatedFloat settings, List items, String title, CheckInScreen options,
                      List extras, fw.Function1 firstMapper, fw.Function1 secondMapper, boolean flag,
                      Function0 supplier) {
        this.enabled = enabled;
        this.context = context;
        this.label = label;
        this.visible = visible;
        this.count = count;
        this.settings = settings;
        this.items = items;
        this.title = title;
        this.options = options;
        this.extras = extras;
        this.firstMapper = firstMapper;
        this.secondMapper = secondMapper;
        this.flag = flag;
        this.supplier = supplier;
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        // The captured fields go in constructor order, then the three call arguments. Any call
        // argument of an unexpected type throws ClassCastException.
        return CheckInScreens.singleContentLayout(this.enabled, this.context, this.label, this.visible,
                this.count, this.settings, this.items, this.title, this.options, this.extras,
                this.firstMapper, this.secondMapper, this.flag, this.supplier, (androidx.compose.foundation.layout.ColumnScope) p0,
                (androidx.compose.runtime.Composer) p1, (Integer) p2);
    }
}
