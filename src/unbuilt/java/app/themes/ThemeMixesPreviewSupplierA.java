/*
 * Returns ThemeMixesPreview.firstChildSerializer() on each invoke; its partner class B calls
 * secondChildSerializer instead.
 */
package app.themes;

import com.velmerel.model.themes.ThemeMixesPreview;

import kotlin.jvm.functions.Function0;

public final class ThemeMixesPreviewSupplierA implements Function0 {
    @Override
    public final Object invoke() {
        return ThemeMixesPreview.firstChildSerializer();
    }
}
