/*
 * Function0 whose invoke() returns AbTest.getRoutines(), calling it anew each time.
 */
package app.model.misc;

import com.velmerel.model.AbTest;

import kotlin.jvm.functions.Function0;

public final class RoutineSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return AbTest.getRoutines();
    }
}
