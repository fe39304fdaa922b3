/*
 * Function0 returning ModelCatalog.getModels(), called on each invoke() with nothing cached here.
 */
package app.model.misc;

import com.velmerel.model.ModelCatalog;

import kotlin.jvm.functions.Function0;

public final class ModelSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return ModelCatalog.getModels();
    }
}
