/*
 * No-argument function that calls AdventWidgetGalleryKt.onWidgetButtonClick with the PreviewInfo,
 * Context and AnimatedFloat fixed at construction. Every call therefore reuses the same three
 * values in that order.
 */
package advent.calendar;

import android.content.Context;

import kotlin.jvm.functions.Function0;
import runtime.AnimatedFloat;

public final class ContextProvider implements Function0 {
    public final PreviewInfo model;
    public final Context context;
    public final AnimatedFloat action;
    public ContextProvider(PreviewInfo model, Context context, AnimatedFloat action) {
        this.model = model;
        this.context = context;
        this.action = action;
    }
    @Override
    public Object invoke() {
        return AdventWidgetGalleryKt.onWidgetButtonClick(this.model, this.context, this.action);
    }
}
