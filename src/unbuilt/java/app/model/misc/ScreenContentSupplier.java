/*
 * Function0 whose invoke() returns ScreenContent.getDefault(), calling it afresh each time.
 */
package app.model.misc;

import com.velmerel.model.ScreenContent;

import kotlin.jvm.functions.Function0;

public final class ScreenContentSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return ScreenContent.getDefault();
    }
}
