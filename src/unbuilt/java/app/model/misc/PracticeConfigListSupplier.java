/*
 * Function0 whose invoke() returns PracticeConfiguration.getList(), calling it again on every
 * invocation.
 */
package app.model.misc;

import com.velmerel.model.PracticeConfiguration;

import kotlin.jvm.functions.Function0;

public final class PracticeConfigListSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return PracticeConfiguration.getList();
    }
}
