/*
 * Function0 whose invoke() returns ScreenCondition.getSingle(), calling it afresh each time.
 */
package app.model.misc;

import com.velmerel.model.ScreenCondition;

import kotlin.jvm.functions.Function0;

public final class ScreenConditionSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return ScreenCondition.getSingle();
    }
}
