/*
 * Returns ThemeFiltersPreview.secondChildSerializer() on each invoke; its partner class A calls
 * firstChildSerializer instead.
 */
package app.themes;

import com.velmerel.model.themes.ThemeFiltersPreview;

import kotlin.jvm.functions.Function0;

public final class ThemeFiltersPreviewSupplierB implements Function0 {

    @Override
    public final Object invoke() {
        return ThemeFiltersPreview.secondChildSerializer();
    }
}
