/*
 * One-argument function that keeps a CoroutineScope, an Activity, a Painter, an AdventDay and two
 * AnimatedFloat values in final fields set at construction. Each invoke passes all six, in field
 * order and followed by its Boolean argument, to MenuItemFactory.onSaveRequested and returns that
 * method's result.
 */
package advent.calendar;

import android.app.Activity;

import com.velmerel.advent.AdventDay;

import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function1;
import androidx.compose.ui.graphics.painter.Painter;
import runtime.AnimatedFloat;

public final class BooleanActionMapper implements Function1 {
    public final CoroutineScope viewModel;
    public final Activity activity;
    public final Painter launcher;
    public final AdventDay day;
    public final AnimatedFloat onFirst;
    public final AnimatedFloat onSecond;
    public BooleanActionMapper(CoroutineScope viewModel, Activity activity, Painter launcher, AdventDay day, AnimatedFloat onFirst, AnimatedFloat onSecond) {
        this.viewModel = viewModel;
        this.activity = activity;
        this.launcher = launcher;
        this.day = day;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
    }
    @Override
    public Object invoke(Object obj0) {
        // The argument is cast to Boolean, so any other type throws ClassCastException. A null
        // argument passes through the cast unchanged.
        return MenuItemFactory.onSaveRequested(this.viewModel, this.activity, this.launcher, this.day, this.onFirst, this.onSecond, (Boolean)obj0);
    }
}
