package app.dormero;

import a1.q1_2;

import kotlin.jvm.functions.Function0;

/**
 * Deferred action that passes the captured config to clearUpdateGateEntry on each call.
 */
public final class UpdateGateClearer implements Function0 {
    public final q1_2 config;

    public UpdateGateClearer(q1_2 config) {
        this.config = config;
    }

    @Override
    public final Object invoke() {
        return DormeroToolkit.clearUpdateGateEntry(this.config);
    }
}
