/*
 * Builds two FontFamily values once, in the static initializer, and returns the same instances
 * from its getters: a heading family made from three FontKt.b results and a caption family made
 * from one.
 */
package app.theme;

import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontFamilyKt;
import androidx.compose.ui.text.font.FontKt;

import app.res.FontIds;

public abstract class DefaultTextStyles {

    private static final FontFamily headingStyle;
    private static final FontFamily captionStyle;

    static {
        FontWeight.Companion fontWeights = FontWeight.Companion;
        // Each entry pairs a FontIds resource with a different FontWeight.Companion value, a(),
        // c() then d(); the caption family reuses a() with its own font.
        headingStyle = FontFamilyKt.FontFamily(FontKt.b(FontIds.primaryHeadingFont, fontWeights.a(), 0, 0, 12, null),
                FontKt.b(FontIds.secondaryHeadingFont, fontWeights.c(), 0, 0, 12, null),
                FontKt.b(FontIds.tertiaryHeadingFont, fontWeights.d(), 0, 0, 12, null));
        captionStyle = FontFamilyKt.FontFamily(FontKt.b(FontIds.captionFont, fontWeights.a(), 0, 0, 12, null));
    }

    public static final FontFamily getCaptionStyle() {
        return captionStyle;
    }

    public static final FontFamily getHeadingStyle() {
        return headingStyle;
    }
}
