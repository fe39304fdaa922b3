/*
 * Returns the result of InterruptionsJson.childSerializer() on each invoke, so that static call
 * can be passed where a Kotlin no-argument function is expected.
 */
package app.interruptions;

import com.velmerel.interruptions.model.InterruptionsJson;

import kotlin.jvm.functions.Function0;

public final class InterruptionsJsonSupplier implements Function0 {
    @Override
    public final Object invoke() { return InterruptionsJson.childSerializer(); }
}
