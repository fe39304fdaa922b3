/*
 * Function0 that returns ScreenSaver.getList(), calling it again on every invoke().
 */
package app.model.misc;

import com.velmerel.model.ScreenSaver;

import kotlin.jvm.functions.Function0;

public final class ScreenSaverListSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return ScreenSaver.getList();
    }
}
