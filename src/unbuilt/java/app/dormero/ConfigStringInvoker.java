package app.dormero;

import a1.q1_2;

import kotlin.jvm.functions.Function1;

/**
 * String callback. A null value passes the cast, but any non-String throws ClassCastException.
 */
public final class ConfigStringInvoker implements Function1 {
    public final q1_2 config;

    public ConfigStringInvoker(q1_2 config) {
        this.config = config;
    }

    @Override
    public final Object invoke(Object value) {
        return DormeroAbTestsScreenKt.onQueryChanged(this.config, (String) value);
    }
}
