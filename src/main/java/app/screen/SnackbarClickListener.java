package app.screen;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import kotlin.jvm.functions.Function0;

public final class SnackbarClickListener implements View.OnClickListener {
    final Function0 action;
    final Snackbar snackbar;

    public SnackbarClickListener(Function0 action, Snackbar snackbar) {
        this.action = action;
        this.snackbar = snackbar;
    }

    @Override
    public final void onClick(View view) {
        // The action runs before snackbar.dismiss(), so if the action throws, dismiss() is never called.
        this.action.invoke();
        this.snackbar.dismiss();
    }
}
