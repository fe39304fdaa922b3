/*
 * Casts its argument to Theme and returns ThemeManager.mapTheme of it.
 */
package com.velmerel.managers;

import com.velmerel.model.Theme;

public final class ThemeMappingFunction implements kotlin.jvm.functions.Function1 {
    @Override
    public final Object invoke(Object obj) {
        return ThemeManager.mapTheme((Theme) obj);
    }
}
