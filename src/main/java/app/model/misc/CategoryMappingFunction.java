/*
 * Kotlin Function0 whose invoke() calls InAppUpdateConfiguration.getDefault() each time and
 * returns its result.
 */
package app.model.misc;

import com.velmerel.model.InAppUpdateConfiguration;

import kotlin.jvm.functions.Function0;

public final class CategoryMappingFunction implements Function0 {
    @Override
    public final Object invoke() {
        return InAppUpdateConfiguration.getDefault();
    }
}
