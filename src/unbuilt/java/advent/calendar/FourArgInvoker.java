/*
 * Stateless four-argument function: each invoke casts its arguments to LazyItemScope, Integer,
 * Composer and Integer and returns AdventWidgetGallerySingletons.items for them.
 */
package advent.calendar;

public final class FourArgInvoker implements kotlin.jvm.functions.Function4 {
    public FourArgInvoker() {}
    @Override public final Object invoke(Object scope, Object index, Object composer, Object changed) {
        return AdventWidgetGallerySingletons.items((androidx.compose.foundation.lazy.LazyItemScope) scope, (Integer) index, (androidx.compose.runtime.Composer) composer, (Integer) changed);
    }
}
