/*
 * Returns ThemesPreview.thirdChildSerializer() on each invoke; the sibling classes A, B and D call
 * the other three.
 */
package app.themes;

import com.velmerel.model.themes.ThemesPreview;

import kotlin.jvm.functions.Function0;

public final class ThemesPreviewSupplierC implements Function0 {
    @Override
    public final Object invoke() {
        return ThemesPreview.thirdChildSerializer();
    }
}
