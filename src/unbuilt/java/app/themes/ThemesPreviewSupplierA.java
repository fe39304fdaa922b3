/*
 * Returns ThemesPreview.firstChildSerializer() on each invoke; classes B, C and D call the second,
 * third and fourth.
 */
package app.themes;

import com.velmerel.model.themes.ThemesPreview;

import kotlin.jvm.functions.Function0;

public final class ThemesPreviewSupplierA implements Function0 {
    @Override
    public final Object invoke() {
        return ThemesPreview.firstChildSerializer();
    }
}
