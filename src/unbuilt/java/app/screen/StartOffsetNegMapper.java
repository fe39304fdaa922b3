/*
 * Adapts NavGraphKt.startOffsetNeg to a Function1 over a boxed Integer; other argument types fail
 * the cast.
 */
package app.screen;

import kotlin.jvm.functions.Function1;

public final class StartOffsetNegMapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return NavGraphKt.startOffsetNeg((Integer) obj);
    }
}
