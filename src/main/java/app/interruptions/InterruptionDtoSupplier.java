/*
 * Returns the result of InterruptionDto.childSerializer() each time it is invoked, so that static
 * call can be passed around as a Kotlin no-argument function.
 */
package app.interruptions;

import com.velmerel.interruptions.model.InterruptionDto;

import kotlin.jvm.functions.Function0;

public final class InterruptionDtoSupplier implements Function0 {
    @Override
    public final Object invoke() { return InterruptionDto.childSerializer(); }
}
