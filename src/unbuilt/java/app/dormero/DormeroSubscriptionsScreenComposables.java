/*
 * Creates a single composable lambda once, in static initialization, and returns it from
 * getLambda. Running it renders the header text "Subscription Screens" on one line. A
 * SubscriptionsComposableLambdaInvoker forms its body and routes each call through content into
 * titleContent. The same key, -1392272282, both identifies the lambda and tags its trace events.
 */
package app.dormero;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.ComposerKt;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import androidx.compose.material3.TextKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class DormeroSubscriptionsScreenComposables {
    public static final DormeroSubscriptionsScreenComposables INSTANCE = new DormeroSubscriptionsScreenComposables();
    private static Function2 lambda = ComposableLambdaKt.composableLambdaInstance(-1392272282, false, new SubscriptionsComposableLambdaInvoker());

    public static Unit content(Composer composer, int changed) {
        return titleContent(composer, changed);
    }

    // Header text of the subscriptions screen
    private static final Unit titleContent(Composer composer, int changed) {
        // The low two bits of changed decide skipping. For example, changed = 6 gives 6 & 3 = 2,
        // which allows a skip, while changed = 1 gives 1 and forces the text to be emitted.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1392272282, changed, -1,
                        "com.velmerel.view.dormero.ComposableSingletons$DormeroSubscriptionsScreenKt.lambda$-1392272282.<anonymous> (DormeroSubscriptionsScreen.kt:59)");
            }
            rq.g_2 theme = rq.g_2.a;
            androidx.compose.ui.text.TextStyle titleStyle = theme.f(composer, 6).e();
            TextKt.b("Subscription Screens", null, theme.b(composer, 6).S2(), 0L, null, null, null, 0L, null, null, 0L,
                    androidx.compose.ui.text.style.TextOverflow.Companion.b(), false, 1, 0, null, titleStyle, composer, 6, 3120, 55290);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping leaves the previously emitted text in place without reading the theme
            // again.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function2 getLambda() {
        return lambda;
    }
}
