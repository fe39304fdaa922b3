/*
 * Function1 that passes its Placeholder argument to QuoteUtils.placeholderToText; a
 * non-Placeholder argument throws ClassCastException.
 */
package app.model.misc;

import com.velmerel.model.Placeholder;

public final class PlaceholderMapper implements kotlin.jvm.functions.Function1 {
    @Override
    public final Object invoke(Object obj) {
        return QuoteUtils.placeholderToText((Placeholder) obj);
    }
}
