/*
 * Fifteen palette constants are built once at class load and read through getters. Fourteen are
 * Compose colors made from packed ARGB longs, while swatch1 instead packs two float bit patterns
 * into one long. The class is package-private, so only code in app.bookshop can reach the single
 * instance.
 */
package app.bookshop;

import androidx.compose.ui.graphics.ColorKt;

final class PaletteColors {
    public static final PaletteColors instance = new PaletteColors();
    /**
     * The raw bits of 0.83f fill the low half and those of -0.55f the high half. The mask clears
     * the upper 32 bits that widening a negative int would set, so a negative low float cannot
     * spill into the high half. The high float needs no mask because shifting left by 32 discards
     * its sign-extended bits.
     */
    private static final long swatch1 = (Float.floatToRawIntBits(0.83f) & 4294967295L) | ((long) Float.floatToRawIntBits(-0.55f) << 32);
    /**
     * Each literal needs the L suffix because the packed value is above Integer.MAX_VALUE and
     * would not compile as an int.
     */
    private static final long swatch2 = ColorKt.Color(4294963640L);
    private static final long swatch3 = ColorKt.Color(4294959226L);
    private static final long swatch4 = ColorKt.Color(4294363461L);
    private static final long swatch5 = ColorKt.Color(4293176884L);
    private static final long swatch6 = ColorKt.Color(4292123178L);
    private static final long swatch7 = ColorKt.Color(4289228826L);
    private static final long swatch8 = ColorKt.Color(4287585814L);
    private static final long swatch9 = ColorKt.Color(4286340680L);
    private static final long swatch10 = ColorKt.Color(4284171830L);
    private static final long swatch11 = ColorKt.Color(4282857002L);
    private static final long swatch12 = ColorKt.Color(4294235006L);
    private static final long swatch13 = ColorKt.Color(4291402302L);
    private static final long swatch14 = ColorKt.Color(4293027674L);
    private static final long swatch15 = ColorKt.Color(4290267712L);

    private PaletteColors() {}

    /**
     * Getters appear in no numeric order, and each returns the same long on every call.
     */
    public final long getSwatch7() {
        return swatch7;
    }

    public final long getSwatch6() {
        return swatch6;
    }

    public final long getSwatch4() {
        return swatch4;
    }

    public final long getSwatch3() {
        return swatch3;
    }

    public final long getSwatch8() {
        return swatch8;
    }

    public final long getSwatch1() {
        return swatch1;
    }

    public final long getSwatch5() {
        return swatch5;
    }

    public final long getSwatch12() {
        return swatch12;
    }

    public final long getSwatch13() {
        return swatch13;
    }

    public final long getSwatch10() {
        return swatch10;
    }

    public final long getSwatch11() {
        return swatch11;
    }

    public final long getSwatch9() {
        return swatch9;
    }

    public final long getSwatch14() {
        return swatch14;
    }

    public final long getSwatch15() {
        return swatch15;
    }

    public final long getSwatch2() {
        return swatch2;
    }
}
