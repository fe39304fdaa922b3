/*
 * Share-button handler that, on a no-argument invoke, passes seven values to
 * AdventDayRoute.onShareTapped in this order: an AdventDay, the Activity, a callback, an
 * activity-result launcher, a coroutine scope, a GraphicsLayer and one MutableState. All seven are
 * references held for this object's lifetime. Because the Activity is among them, the Activity
 * stays reachable as long as this handler does. The handler takes no input of its own, so every
 * invoke sends the same seven objects.
 */
package advent.calendar;

import android.app.Activity;

import com.velmerel.advent.AdventDay;

import kotlin.jvm.functions.Function0;

public final class ShareTappedLambda implements Function0 {
    public final AdventDay day;
    public final Activity activity;
    public final Function0 callback;
    public final androidx.activity.compose.ManagedActivityResultLauncher host;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final androidx.compose.ui.graphics.layer.GraphicsLayer repository;
    public final androidx.compose.runtime.MutableState tracker;

    public ShareTappedLambda(AdventDay day, Activity activity, Function0 callback, androidx.activity.compose.ManagedActivityResultLauncher host, kotlinx.coroutines.CoroutineScope scope, androidx.compose.ui.graphics.layer.GraphicsLayer repository, androidx.compose.runtime.MutableState tracker) {
        this.day = day;
        this.activity = activity;
        this.callback = callback;
        this.host = host;
        this.scope = scope;
        this.repository = repository;
        this.tracker = tracker;
    }

    @Override
    public final Object invoke() {
        return AdventDayRoute.onShareTapped(this.day, this.activity, this.callback, this.host, this.scope, this.repository, this.tracker);
    }
}
