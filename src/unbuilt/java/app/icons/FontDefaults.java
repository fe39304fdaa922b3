/*
 * Builds two Compose FontFamily values once, in the static initializer, from font resource ids in
 * MenuIds; the getters return those same instances on every call. The primary family joins three
 * resources, each paired with a different weight from the FontWeight companion. The secondary
 * family has a single resource at weight b(). Typography reads both getters when building its
 * styles, which forces this class to initialize first.
 */
package app.icons;

import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontFamilyKt;
import androidx.compose.ui.text.font.FontKt;
import app.resources.MenuIds;

public abstract class FontDefaults {
    private static final FontFamily primaryFont;
    private static final FontFamily secondaryFont;

    static {
        // Only the first resource id is copied to a local; the medium, bold and secondary ids are
        // read from MenuIds in place.
        int primaryRes = MenuIds.primaryFontRes;
        FontWeight.Companion companion = FontWeight.Companion;

        // Each FontKt.b pairs a font resource with a weight: b() with primaryFontRes, d() with the
        // medium file, e() with the bold file.
        primaryFont = FontFamilyKt.FontFamily(
                FontKt.b(
                        primaryRes,
                        companion.b(),
                        0,
                        0,
                        12,
                        null
                ),
                FontKt.b(
                        MenuIds.primaryMediumFontRes,
                        companion.d(),
                        0,
                        0,
                        12,
                        null
                ),
                FontKt.b(
                        MenuIds.primaryBoldFontRes,
                        companion.e(),
                        0,
                        0,
                        12,
                        null
                )
        );

        // It lists only secondaryFontRes, so this family offers no separate medium or bold file.
        secondaryFont = FontFamilyKt.FontFamily(
                FontKt.b(
                        MenuIds.secondaryFontRes,
                        companion.b(),
                        0,
                        0,
                        12,
                        null
                )
        );
    }

    /**
     * The static initializer has run by the time this returns, so the value is the one family
     * built there.
     */
    public static final FontFamily getPrimaryFont() {
        return primaryFont;
    }

    public static final FontFamily getSecondaryFont() {
        return secondaryFont;
    }
}
