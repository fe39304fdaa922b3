/*
 * A no-argument callback that calls ActivityFlowScreen.onBack and returns its result.
 */
package activityflow;

import kotlin.jvm.functions.Function0;

public final class ActivityFlowBackAction implements Function0 {
    @Override
    public final Object invoke() {
        return ActivityFlowScreen.onBack();
    }
}
