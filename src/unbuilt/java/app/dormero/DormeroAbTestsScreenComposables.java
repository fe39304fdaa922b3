/*
 * Builds one composable lambda in the static initializer and hands it out through getLambda. The
 * lambda draws the one-line header "Change Test Variants". Its body is a ComposableLambdaInvoker,
 * which calls content, and so titleContent, each time Compose runs the lambda. The key -1434186222
 * used to build the lambda is reused as its trace key.
 */
package app.dormero;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.ComposerKt;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import androidx.compose.material3.TextKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class DormeroAbTestsScreenComposables {
    public static final DormeroAbTestsScreenComposables INSTANCE = new DormeroAbTestsScreenComposables();
    private static Function2 lambda = ComposableLambdaKt.composableLambdaInstance(-1434186222, false, new ComposableLambdaInvoker());

    public static Unit content(Composer composer, int changed) {
        return titleContent(composer, changed);
    }

    // Header text of the A/B tests screen
    private static final Unit titleContent(Composer composer, int changed) {
        // When changed is 2, (2 & 3) == 2, so the composer is told nothing changed and may skip to
        // the group end. When changed is 3, the masked value is 3, and the body runs.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1434186222, changed, -1,
                        "com.velmerel.view.dormero.ComposableSingletons$DormeroAbTestsScreenKt.lambda$-1434186222.<anonymous> (DormeroAbTestsScreen.kt:55)");
            }
            rq.g_2 theme = rq.g_2.a;
            androidx.compose.ui.text.TextStyle titleStyle = theme.f(composer, 6).e();
            TextKt.b("Change Test Variants", null, theme.b(composer, 6).S2(), 0L, null, null, null, 0L, null, null, 0L,
                    androidx.compose.ui.text.style.TextOverflow.Companion.b(), false, 1, 0, null, titleStyle, composer, 6, 3120, 55290);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function2 getLambda() {
        return lambda;
    }
}
