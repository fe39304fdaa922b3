package app.icons;

import a3.b0_2;
import a3.l_2;
import a3.m_2;
import a3.q_2;
import app.resources.MenuIds;

/**
 * The static block runs once, on first use of either getter, so both font families are built a
 * single time and shared.
 */
public abstract class FontDefaults {
    private static final l_2 primaryFont;
    private static final l_2 secondaryFont;

    static {
        int primaryRes = MenuIds.primaryFontRes;
        b0_2.a_2 companion = b0_2.b;

        // Each q_2.b pairs a font resource with a weight: b() with primaryFontRes, d() with the
        // medium file, e() with the bold file.
        primaryFont = m_2.c(
                q_2.b(
                        primaryRes,
                        companion.b(),
                        0,
                        0,
                        12,
                        null
                ),
                q_2.b(
                        MenuIds.primaryMediumFontRes,
                        companion.d(),
                        0,
                        0,
                        12,
                        null
                ),
                q_2.b(
                        MenuIds.primaryBoldFontRes,
                        companion.e(),
                        0,
                        0,
                        12,
                        null
                )
        );

        // Only the b() weight is registered here, so styles on this font should request that
        // weight.
        secondaryFont = m_2.c(
                q_2.b(
                        MenuIds.secondaryFontRes,
                        companion.b(),
                        0,
                        0,
                        12,
                        null
                )
        );
    }

    public static final l_2 getPrimaryFont() {
        return primaryFont;
    }

    public static final l_2 getSecondaryFont() {
        return secondaryFont;
    }
}
