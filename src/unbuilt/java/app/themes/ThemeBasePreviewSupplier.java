/*
 * Returns ThemeBasePreview.childSerializer() on each invoke, wrapping that static call as a Kotlin
 * no-argument function.
 */
package app.themes;

import com.velmerel.model.themes.ThemeBasePreview;

import kotlin.jvm.functions.Function0;

public final class ThemeBasePreviewSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return ThemeBasePreview.childSerializer();
    }
}
