/*
 * One-argument callback bound to a Compose MutableState. Each invoke casts the argument to String
 * and passes the state and the string to DormeroAbTestsScreenKt.onQueryChanged.
 */
package app.dormero;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

public final class ConfigStringInvoker implements Function1 {
    public final MutableState config;

    public ConfigStringInvoker(MutableState config) {
        this.config = config;
    }

    @Override
    public final Object invoke(Object value) {
        return DormeroAbTestsScreenKt.onQueryChanged(this.config, (String) value);
    }
}
