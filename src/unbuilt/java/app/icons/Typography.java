package app.icons;

import a3.b0_2;
import i3.w_2;
import w2.y0_2;

/**
 * Builds all eleven text styles once, in the constructor. Each getter returns the same instance on
 * every call.
 */
public final class Typography implements IconSet {
    private final y0_2 headlineLarge;
    private final y0_2 titleLarge;
    private final y0_2 headlineSmall;
    private final y0_2 titleMedium;
    private final y0_2 titleSmall;
    private final y0_2 bodyLarge;
    private final y0_2 bodyMedium;
    private final y0_2 bodySmall;
    private final y0_2 labelLarge;
    private final y0_2 labelMedium;
    private final y0_2 labelSmall;

    public Typography() {
        // The bitmask 16777177 marks the arguments that keep their default values.
        b0_2.a_2 companion = b0_2.b;

        // headlineLarge is the only style on the secondary font. It uses companion.b(), the single
        // weight FontDefaults registers for that font. Asking for d() or e() here would request a
        // weight the secondary font has no resource for.
        headlineLarge = y0_2.c(
                TextStyleDefaults.baseStyle(),
                0L,
                w_2.h(28),
                companion.b(),
                null,
                null,
                FontDefaults.getSecondaryFont(),
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                null,
                0,
                0,
                0L,
                null,
                null,
                null,
                0,
                0,
                null,
                16777177,
                null
        );

        // Every style from here on uses the primary font, which registers b(), d() and e(). Each
        // weight call below must stay one of those three to map to a resource.
        titleLarge = y0_2.c(
                TextStyleDefaults.baseStyle(),
                0L,
                w_2.h(20),
                companion.b(),
                null,
                null,
                FontDefaults.getPrimaryFont(),
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                null,
                0,
                0,
                0L,
                null,
                null,
                null,
                0,
                0,
                null,
                16777177,
                null
        );

        // Sizes do not follow the names: labelLarge (24) is bigger than headlineSmall (19).
        // titleLarge and labelMedium are identical, both size 20 with weight b().
        headlineSmall = y0_2.c(
                TextStyleDefaults.baseStyle(),
                0L,
                w_2.h(19),
                companion.d(),
                null,
                null,
                FontDefaults.getPrimaryFont(),
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                null,
                0,
                0,
                0L,
                null,
                null,
                null,
                0,
                0,
                null,
                16777177,
                null
        );

        titleMedium = y0_2.c(
                TextStyleDefaults.baseStyle(),
                0L,
                w_2.h(17),
                companion.d(),
                null,
                null,
                FontDefaults.getPrimaryFont(),
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                null,
                0,
                0,
                0L,
                null,
                null,
                null,
                0,
                0,
                null,
                16777177,
                null
        );

        titleSmall = y0_2.c(
                TextStyleDefaults.baseStyle(),
                0L,
                w_2.h(15),
                companion.d(),
                null,
                null,
                FontDefaults.getPrimaryFont(),
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                null,
                0,
                0,
                0L,
                null,
                null,
                null,
                0,
                0,
                null,
                16777177,
                null
        );

        bodyLarge = y0_2.c(
                TextStyleDefaults.baseStyle(),
                0L,
                w_2.h(14),
                companion.d(),
                null,
                null,
                FontDefaults.getPrimaryFont(),
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                null,
                0,
                0,
                0L,
                null,
                null,
                null,
                0,
                0,
                null,
                16777177,
                null
        );

        bodyMedium = y0_2.c(
                TextStyleDefaults.baseStyle(),
                0L,
                w_2.h(12),
                companion.d(),
                null,
                null,
                FontDefaults.getPrimaryFont(),
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                null,
                0,
                0,
                0L,
                null,
                null,
                null,
                0,
                0,
                null,
                16777177,
                null
        );

        // bodySmall has the same size as bodyMedium (12); only the weight differs, e() here
        // against d() there.
        bodySmall = y0_2.c(
                TextStyleDefaults.baseStyle(),
                0L,
                w_2.h(12),
                companion.e(),
                null,
                null,
                FontDefaults.getPrimaryFont(),
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                null,
                0,
                0,
                0L,
                null,
                null,
                null,
                0,
                0,
                null,
                16777177,
                null
        );

        // labelLarge at 24 is the second-largest size, above every title and the small headline.
        labelLarge = y0_2.c(
                TextStyleDefaults.baseStyle(),
                0L,
                w_2.h(24),
                companion.d(),
                null,
                null,
                FontDefaults.getPrimaryFont(),
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                null,
                0,
                0,
                0L,
                null,
                null,
                null,
                0,
                0,
                null,
                16777177,
                null
        );

        labelMedium = y0_2.c(
                TextStyleDefaults.baseStyle(),
                0L,
                w_2.h(20),
                companion.b(),
                null,
                null,
                FontDefaults.getPrimaryFont(),
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                null,
                0,
                0,
                0L,
                null,
                null,
                null,
                0,
                0,
                null,
                16777177,
                null
        );

        // labelSmall is built with the constructor, not y0_2.c on TextStyleDefaults.baseStyle(),
        // so it takes one argument fewer. Changes to the base style do not reach it. It has
        // bodyLarge's size (14) but weight b().
        labelSmall = new y0_2(
                0L,
                w_2.h(14),
                companion.b(),
                null,
                null,
                FontDefaults.getPrimaryFont(),
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                null,
                0,
                0,
                0L,
                null,
                null,
                null,
                0,
                0,
                null,
                16777177,
                null
        );
    }

    @Override
    public y0_2 getLabelSmall() {
        return labelSmall;
    }

    @Override
    public y0_2 getLabelMedium() {
        return labelMedium;
    }

    @Override
    public y0_2 getBodyMedium() {
        return bodyMedium;
    }

    @Override
    public y0_2 getTitleLarge() {
        return titleLarge;
    }

    @Override
    public y0_2 getHeadlineLarge() {
        return headlineLarge;
    }

    @Override
    public y0_2 getBodyLarge() {
        return bodyLarge;
    }

    @Override
    public y0_2 getTitleMedium() {
        return titleMedium;
    }

    @Override
    public y0_2 getTitleSmall() {
        return titleSmall;
    }

    @Override
    public y0_2 getHeadlineSmall() {
        return headlineSmall;
    }

    @Override
    public y0_2 getBodySmall() {
        return bodySmall;
    }

    @Override
    public y0_2 getLabelLarge() {
        return labelLarge;
    }
}
