/*
 * Captures a ContentResolver, a Handler and a change callback so they can be passed as a Function1
 * that receives a DisposableEffectScope. Each invoke hands all three, plus the scope, to
 * ContentSyncHelper.registerContentObserver and returns its result.
 */
package app.screen;

import android.content.ContentResolver;
import android.os.Handler;

import androidx.compose.runtime.DisposableEffectScope;
import kotlin.jvm.functions.Function1;

public final class ContentResolverAction implements Function1 {
    public final ContentResolver contentResolver;
    public final Handler handler;
    public final Function1 onChange;

    public ContentResolverAction(ContentResolver contentResolver, Handler handler, Function1 onChange) {
        this.contentResolver = contentResolver;
        this.handler = handler;
        this.onChange = onChange;
    }

    @Override
    public final Object invoke(Object obj) {
        // An argument that is not a DisposableEffectScope throws ClassCastException here, before
        // any registration.
        return ContentSyncHelper.registerContentObserver(this.contentResolver, this.handler, this.onChange, (DisposableEffectScope) obj);
    }
}
