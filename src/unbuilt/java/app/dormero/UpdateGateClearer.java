/*
 * Zero-argument callback holding one MutableState. On every invoke it passes the state to
 * DormeroToolkit.clearUpdateGateEntry and returns that result.
 */
package app.dormero;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class UpdateGateClearer implements Function0 {
    public final MutableState config;

    public UpdateGateClearer(MutableState config) {
        this.config = config;
    }

    @Override
    public final Object invoke() {
        return DormeroToolkit.clearUpdateGateEntry(this.config);
    }
}
