/*
 * Function0 whose invoke() returns ScreenCondition.getList(), calling it anew on every invocation.
 */
package app.model.misc;

import com.velmerel.model.ScreenCondition;

import kotlin.jvm.functions.Function0;

public final class ScreenConditionListSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return ScreenCondition.getList();
    }
}
