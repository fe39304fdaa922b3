/*
 * Returns ThemesPreview.fourthChildSerializer() on each invoke; classes A, B and C call the first
 * three.
 */
package app.themes;

import com.velmerel.model.themes.ThemesPreview;

import kotlin.jvm.functions.Function0;

public final class ThemesPreviewSupplierD implements Function0 {

    @Override
    public final Object invoke() {
        return ThemesPreview.fourthChildSerializer();
    }
}
