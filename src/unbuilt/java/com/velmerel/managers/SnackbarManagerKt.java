/*
 * Composable helper that remembers one SessionStateHolder wrapping a new SnackbarHostState, so
 * that recompositions at the same call site get the same holder back.
 */
package com.velmerel.managers;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public abstract class SnackbarManagerKt {
    /**
     * The int parameter is only passed on to traceEventStart.
     */
    public static final SessionStateHolder rememberMutableSnackbarHostState(Composer composer, int i) {
        // The trace calls run only while composition tracing is on, and the start and end checks
        // bracket the remember step.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1384107440, i, -1, "com.velmerel.managers.rememberMutableSnackbarHostState (SnackbarManager.kt:35)");
        }
        Object rememberedValue = composer.rememberedValue();
        // Create the holder only on first composition and keep it across recompositions
        if (rememberedValue == Composer.Companion.getEmpty()) {
            rememberedValue = new SessionStateHolder(new androidx.compose.material3.SnackbarHostState());
            composer.updateRememberedValue(rememberedValue);
        }
        SessionStateHolder holder = (SessionStateHolder) rememberedValue;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return holder;
    }
}
