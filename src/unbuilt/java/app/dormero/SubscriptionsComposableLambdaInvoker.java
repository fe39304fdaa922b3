package app.dormero;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

/**
 * Body of the cached composable lambda held by DormeroSubscriptionsScreenComposables.
 */
public final class SubscriptionsComposableLambdaInvoker implements Function2 {
    @Override
    public final Object invoke(Object composer, Object changed) {
        return DormeroSubscriptionsScreenComposables.content((Composer) composer, (Integer) changed);
    }
}
