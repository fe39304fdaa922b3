/*
 * Returns ThemesPreview.secondChildSerializer() on each invoke; the sibling classes A, C and D
 * call the other three.
 */
package app.themes;

import com.velmerel.model.themes.ThemesPreview;

import kotlin.jvm.functions.Function0;

public final class ThemesPreviewSupplierB implements Function0 {


    @Override
    public final Object invoke() {
        return ThemesPreview.secondChildSerializer();
    }
}
