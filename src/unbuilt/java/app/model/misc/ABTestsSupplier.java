/*
 * Function0 that calls ABTestsJson.load() on every invoke() and returns its result.
 */
package app.model.misc;

import com.velmerel.model.ABTestsJson;

import kotlin.jvm.functions.Function0;

public final class ABTestsSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return ABTestsJson.load();
    }
}
