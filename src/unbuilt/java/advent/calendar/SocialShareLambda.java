/*
 * One-argument handler that takes a ShareTarget and forwards it to AdventDayRoute.onSocialShare.
 * It goes last, after seven held values: day, Activity, callback, result launcher, coroutine
 * scope, GraphicsLayer and MutableState. The argument is cast to ShareTarget, so any other type
 * throws ClassCastException. Because the Activity is stored, it stays reachable as long as this
 * handler does.
 */
package advent.calendar;

import android.app.Activity;

import com.velmerel.advent.AdventDay;
import com.velmerel.advent.ShareTarget;

import kotlin.jvm.functions.Function0;

public final class SocialShareLambda implements kotlin.jvm.functions.Function1 {
    public final AdventDay day;
    public final Activity activity;
    public final Function0 callback;
    public final androidx.activity.compose.ManagedActivityResultLauncher host;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final androidx.compose.ui.graphics.layer.GraphicsLayer repository;
    public final androidx.compose.runtime.MutableState tracker;

    public SocialShareLambda(AdventDay day, Activity activity, Function0 callback, androidx.activity.compose.ManagedActivityResultLauncher host, kotlinx.coroutines.CoroutineScope scope, androidx.compose.ui.graphics.layer.GraphicsLayer repository, androidx.compose.runtime.MutableState tracker) {
        this.day = day;
        this.activity = activity;
        this.callback = callback;
        this.host = host;
        this.scope = scope;
        this.repository = repository;
        this.tracker = tracker;
    }

    @Override
    public final Object invoke(Object p0) {
        return AdventDayRoute.onSocialShare(this.day, this.activity, this.callback, this.host, this.scope, this.repository, this.tracker, (ShareTarget) p0);
    }
}
