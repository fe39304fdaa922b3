/*
 * Zero-argument Function0 holding an action callback and a Snackbar. Each invoke passes both to
 * ScreenExtensionsKt.dismissSnackbarAction and returns its result, so that call can be handed
 * around and run later.
 */
package app.screen;

import com.google.android.material.snackbar.Snackbar;

import kotlin.jvm.functions.Function0;

public final class SnackbarThunk implements Function0 {
    public final Function0 onAction;
    public final Snackbar snackbar;

    public SnackbarThunk(Function0 onAction, Snackbar snackbar) {
        this.onAction = onAction;
        this.snackbar = snackbar;
    }

    @Override
    public final Object invoke() {
        return ScreenExtensionsKt.dismissSnackbarAction(this.onAction, this.snackbar);
    }
}
