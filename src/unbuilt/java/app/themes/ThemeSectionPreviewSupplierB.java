/*
 * Returns ThemeSectionPreview.secondChildSerializer() on each invoke; its partner class A calls
 * firstChildSerializer instead.
 */
package app.themes;

import com.velmerel.model.themes.ThemeSectionPreview;

import kotlin.jvm.functions.Function0;

public final class ThemeSectionPreviewSupplierB implements Function0 {
    @Override
    public final Object invoke() {
        return ThemeSectionPreview.secondChildSerializer();
    }
}
