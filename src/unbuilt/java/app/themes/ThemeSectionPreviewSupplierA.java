/*
 * Returns ThemeSectionPreview.firstChildSerializer() on each invoke; its partner class B calls
 * secondChildSerializer instead.
 */
package app.themes;

import com.velmerel.model.themes.ThemeSectionPreview;

import kotlin.jvm.functions.Function0;

public final class ThemeSectionPreviewSupplierA implements Function0 {

    @Override
    public final Object invoke() {
        return ThemeSectionPreview.firstChildSerializer();
    }
}
