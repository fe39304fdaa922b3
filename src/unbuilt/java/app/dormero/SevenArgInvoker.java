/*
 * Two-argument composable content that captures seven values: an AbTest, two Strings, a List, a
 * Function1, a Function0 and an int. Each invoke passes them in constructor order, followed by the
 * cast Composer and Integer changed flags, to DormeroAbTestsScreenKt.AbTestCardWithFlags.
 */
package app.dormero;

import java.util.List;

import com.velmerel.model.AbTest;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;

public final class SevenArgInvoker implements Function2 {
    public final AbTest account;
    public final String title;
    public final String subtitle;
    public final List items;
    public final Function1 callback;
    public final Function0 supplier;
    public final int size;

    /**
     * title and subtitle share a type, so swapping them still compiles but changes what the card
     * receives.
     */
    public SevenArgInvoker(AbTest account, String title, String subtitle, List items, Function1 callback, Function0 supplier, int size) {
        this.account = account;
        this.title = title;
        this.subtitle = subtitle;
        this.items = items;
        this.callback = callback;
        this.supplier = supplier;
        this.size = size;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return DormeroAbTestsScreenKt.AbTestCardWithFlags(this.account, this.title, this.subtitle, this.items, this.callback, this.supplier, this.size, (Composer) composer, (Integer) changed);
    }
}
