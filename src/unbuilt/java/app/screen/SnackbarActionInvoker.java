/*
 * Holds a snackbar's title, message, action label, optional icon resource, action callback and the
 * Snackbar itself, as a Function2 of the (Composer, Integer) composable shape. Each invoke
 * forwards all six fields with the two arguments to ScreenExtensionsKt.composeActionContent and
 * returns its result.
 */
package app.screen;

import com.google.android.material.snackbar.Snackbar;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.Composer;

public final class SnackbarActionInvoker implements Function2 {
    public final String title;
    public final String message;
    public final String actionLabel;
    /**
     * A boxed Integer, so it can be null; what null means is up to composeActionContent.
     */
    public final Integer iconRes;
    public final Function0 onAction;
    public final Snackbar snackbar;

    public SnackbarActionInvoker(String title, String message, String actionLabel, Integer iconRes, Function0 onAction, Snackbar snackbar) {
        this.title = title;
        this.message = message;
        this.actionLabel = actionLabel;
        this.iconRes = iconRes;
        this.onAction = onAction;
        this.snackbar = snackbar;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Arguments other than a Composer and an Integer throw ClassCastException at these casts,
        // before composeActionContent runs.
        return ScreenExtensionsKt.composeActionContent(this.title, this.message, this.actionLabel, this.iconRes, this.onAction, this.snackbar, (Composer) obj, (Integer) obj2);
    }
}
