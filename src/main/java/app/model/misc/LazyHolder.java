/*
 * Function0 that returns Screen.getDefault(), calling it again on every invoke().
 */
package app.model.misc;

import com.velmerel.model.Screen;

import kotlin.jvm.functions.Function0;

public final class LazyHolder implements Function0 {
    @Override
    public final Object invoke() {
        return Screen.getDefault();
    }
}
