/*
 * Returns ThemeFiltersPreview.firstChildSerializer() on each invoke; its partner class B calls
 * secondChildSerializer instead.
 */
package app.themes;

import com.velmerel.model.themes.ThemeFiltersPreview;

import kotlin.jvm.functions.Function0;

public final class ThemeFiltersPreviewSupplierA implements Function0 {
    @Override
    public final Object invoke() {
        return ThemeFiltersPreview.firstChildSerializer();
    }
}
