/*
 * Function0 whose invoke() returns AbTest.getScreenSets(), called afresh each time.
 */
package app.model.misc;

import com.velmerel.model.AbTest;

import kotlin.jvm.functions.Function0;

public final class ScreenSetSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return AbTest.getScreenSets();
    }
}
