/*
 * Stores the same six snackbar fields as SnackbarActionInvoker, but routes each (Composer,
 * Integer) invoke to ScreenExtensionsKt.composeBodyContent. Whatever composeBodyContent returns is
 * returned unchanged, so the two invokers are interchangeable apart from which content function
 * they call.
 */
package app.screen;

import com.google.android.material.snackbar.Snackbar;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.Composer;

public final class SnackbarMessageInvoker implements Function2 {
    public final String title;
    public final String message;
    public final String actionLabel;
    /**
     * A boxed Integer that can be null; composeBodyContent decides how a missing icon is handled.
     */
    public final Integer iconRes;
    public final Function0 onAction;
    public final Snackbar snackbar;

    public SnackbarMessageInvoker(String title, String message, String actionLabel, Integer iconRes, Function0 onAction, Snackbar snackbar) {
        this.title = title;
        this.message = message;
        this.actionLabel = actionLabel;
        this.iconRes = iconRes;
        this.onAction = onAction;
        this.snackbar = snackbar;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Any first argument that is not a Composer, or second that is not an Integer, throws
        // ClassCastException here.
        return ScreenExtensionsKt.composeBodyContent(this.title, this.message, this.actionLabel, this.iconRes, this.onAction, this.snackbar, (Composer) obj, (Integer) obj2);
    }
}
