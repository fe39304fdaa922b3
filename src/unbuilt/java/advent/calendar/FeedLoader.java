/*
 * One-argument function that passes its captured Context, PreviewInfo and AnimatedFloat, followed
 * by a DisposableEffectScope argument, to AdventWidgetGalleryKt.observeResume and returns that
 * method's result.
 */
package advent.calendar;

import android.content.Context;

import androidx.compose.runtime.DisposableEffectScope;
import kotlin.jvm.functions.Function1;
import runtime.AnimatedFloat;

public final class FeedLoader implements Function1 {
    public final Context context;
    public final PreviewInfo model;
    public final AnimatedFloat action;
    public FeedLoader(Context context, PreviewInfo model, AnimatedFloat action) {
        this.context = context;
        this.model = model;
        this.action = action;
    }
    @Override
    public Object invoke(Object obj0) {
        // The argument must be a DisposableEffectScope; the cast throws ClassCastException for any
        // other type.
        return AdventWidgetGalleryKt.observeResume(this.context, this.model, this.action, (DisposableEffectScope)obj0);
    }
}
