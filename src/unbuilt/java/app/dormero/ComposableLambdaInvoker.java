package app.dormero;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

/**
 * Body of the cached composable lambda held by DormeroAbTestsScreenComposables.
 */
public final class ComposableLambdaInvoker implements Function2 {
    @Override
    public final Object invoke(Object composer, Object changed) {
        return DormeroAbTestsScreenComposables.content((Composer) composer, (Integer) changed);
    }
}
