/*
 * Returns ThemeMixesPreview.secondChildSerializer() on each invoke; its partner class A calls
 * firstChildSerializer instead.
 */
package app.themes;

import com.velmerel.model.themes.ThemeMixesPreview;

import kotlin.jvm.functions.Function0;

public final class ThemeMixesPreviewSupplierB implements Function0 {
    @Override
    public final Object invoke() {
        return ThemeMixesPreview.secondChildSerializer();
    }
}
