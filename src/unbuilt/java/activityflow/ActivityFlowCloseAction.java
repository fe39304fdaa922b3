/*
 * A no-argument callback that calls ActivityFlowScreen.onClose and returns its result.
 */
package activityflow;

import kotlin.jvm.functions.Function0;

public final class ActivityFlowCloseAction implements Function0 {
    @Override
    public final Object invoke() {
        return ActivityFlowScreen.onClose();
    }
}
