/*
 * Builds the eleven text styles of an IconSet once, in the constructor, and returns them through
 * matching getters. Ten of them call TextStyle.c with TextStyleDefaults.baseStyle() and set only
 * three arguments: a size in sp, a weight from the FontWeight companion, and a FontFamily from
 * FontDefaults. All the other arguments stay zero or null. labelSmall alone uses the TextStyle
 * constructor. Every style except headlineLarge uses the primary family. Sizes run from 28 sp down
 * to 12 sp, and each weight is one of the companion's b(), d() or e().
 */
package app.icons;

import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;
import androidx.compose.ui.text.TextStyle;

public final class Typography implements IconSet {
    /**
     * All eleven fields are assigned once in the constructor and never changed, so each Typography
     * keeps its own fixed set of styles.
     */
    private final TextStyle headlineLarge;
    private final TextStyle titleLarge;
    private final TextStyle headlineSmall;
    private final TextStyle titleMedium;
    private final TextStyle titleSmall;
    private final TextStyle bodyLarge;
    private final TextStyle bodyMedium;
    private final TextStyle bodySmall;
    private final TextStyle labelLarge;
    private final TextStyle labelMedium;
    private final TextStyle labelSmall;

    /**
     * Calling FontDefaults getters here loads that class, so both families exist before the first
     * style is built.
     */
    public Typography() {
        // The bitmask 16777177 marks the arguments that keep their default values.
        FontWeight.Companion companion = FontWeight.Companion;

        // 28 sp at weight b(); this is the largest size here and the only style on the secondary
        // family, which holds just secondaryFontRes.
        headlineLarge = TextStyle.c(
                TextStyleDefaults.baseStyle(),
                0L,
                TextUnitKt.getSp(28),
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

        // 20 sp at weight b() on the primary family; labelMedium later receives exactly these
        // three values, so the two styles are built alike but as separate objects.
        titleLarge = TextStyle.c(
                TextStyleDefaults.baseStyle(),
                0L,
                TextUnitKt.getSp(20),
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

        // 19 sp, one below titleLarge, at weight d(), the weight FontDefaults pairs with
        // primaryMediumFontRes in the primary family.
        headlineSmall = TextStyle.c(
                TextStyleDefaults.baseStyle(),
                0L,
                TextUnitKt.getSp(19),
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

        // 17 sp at weight d(); from headlineSmall through titleSmall the sizes step down 19, 17,
        // 15 with the same weight and family.
        titleMedium = TextStyle.c(
                TextStyleDefaults.baseStyle(),
                0L,
                TextUnitKt.getSp(17),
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

        // 15 sp at weight d(); only its size tells it apart from titleMedium, since both share the
        // weight and the primary family.
        titleSmall = TextStyle.c(
                TextStyleDefaults.baseStyle(),
                0L,
                TextUnitKt.getSp(15),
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

        // 14 sp at weight d() on the primary family, one sp under titleSmall.
        bodyLarge = TextStyle.c(
                TextStyleDefaults.baseStyle(),
                0L,
                TextUnitKt.getSp(14),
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

        // 12 sp at weight d(); bodySmall has the same size, so the two differ only in weight.
        bodyMedium = TextStyle.c(
                TextStyleDefaults.baseStyle(),
                0L,
                TextUnitKt.getSp(12),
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

        // Same 12 sp as bodyMedium, but at weight e(), which FontDefaults pairs with
        // primaryBoldFontRes; no other style here uses e().
        bodySmall = TextStyle.c(
                TextStyleDefaults.baseStyle(),
                0L,
                TextUnitKt.getSp(12),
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

        // 24 sp at weight d(); larger than every title and headline except headlineLarge's 28 sp,
        // for example titleLarge's 20 and headlineSmall's 19.
        labelLarge = TextStyle.c(
                TextStyleDefaults.baseStyle(),
                0L,
                TextUnitKt.getSp(24),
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

        // 20 sp at weight b() on the primary family, the same three values titleLarge is given.
        labelMedium = TextStyle.c(
                TextStyleDefaults.baseStyle(),
                0L,
                TextUnitKt.getSp(20),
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

        // labelSmall is built with the constructor, not TextStyle.c on TextStyleDefaults.baseStyle(),
        // so it takes one argument fewer. Changes to the base style do not reach it. It has
        // bodyLarge's size (14) but weight b().
        labelSmall = new TextStyle(
                0L,
                TextUnitKt.getSp(14),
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

    /**
     * Each getter returns the field set in the constructor, so repeated calls on one Typography
     * give back the same TextStyle object.
     */
    @Override
    public TextStyle getLabelSmall() {
        return labelSmall;
    }

    @Override
    public TextStyle getLabelMedium() {
        return labelMedium;
    }

    @Override
    public TextStyle getBodyMedium() {
        return bodyMedium;
    }

    @Override
    public TextStyle getTitleLarge() {
        return titleLarge;
    }

    @Override
    public TextStyle getHeadlineLarge() {
        return headlineLarge;
    }

    @Override
    public TextStyle getBodyLarge() {
        return bodyLarge;
    }

    @Override
    public TextStyle getTitleMedium() {
        return titleMedium;
    }

    @Override
    public TextStyle getTitleSmall() {
        return titleSmall;
    }

    @Override
    public TextStyle getHeadlineSmall() {
        return headlineSmall;
    }

    @Override
    public TextStyle getBodySmall() {
        return bodySmall;
    }

    @Override
    public TextStyle getLabelLarge() {
        return labelLarge;
    }
}
