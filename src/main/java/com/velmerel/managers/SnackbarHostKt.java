/*
 * Provides a Compose helper that wraps a new SnackbarHostState in a HostDialogController on first
 * composition. The helper returns that same controller on every later recomposition at the same
 * call site.
 */
package com.velmerel.managers;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import androidx.compose.material3.SnackbarHostState;

public abstract class SnackbarHostKt {
    public static final HostDialogController rememberSnackbarHostState(Composer composer, int changed) {
        HostDialogController state;
        // Trace hooks run only while a composition trace is recording, and the start and end calls
        // pair up around the body.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1384107440, changed, -1, "com.velmerel.managers.rememberMutableSnackbarHostState (SnackbarManager.kt:35)");
        }
        Object rememberedValue = composer.rememberedValue();
        // Empty marks the first composition at this slot, so the controller is built and stored
        // there. Later calls cast the stored value back and reuse it.
        if (rememberedValue == Composer.Companion.getEmpty()) {
            state = new HostDialogController(new SnackbarHostState());
            composer.updateRememberedValue(state);
        } else {
            state = (HostDialogController) rememberedValue;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return state;
    }
}
