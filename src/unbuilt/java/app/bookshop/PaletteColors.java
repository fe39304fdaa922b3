package app.bookshop;

import t1.f_2;
import u1.v1_2;

/**
 * Fixed palette values, all built once at class load.
 */
final class PaletteColors {
    public static final PaletteColors instance = new PaletteColors();
    /**
     * Packs two floats into one long: 0.83 in the low 32 bits and -0.55 in the high 32 bits. The
     * mask keeps a low value's sign bits from spilling over the high half.
     */
    private static final long swatch1 = f_2.e((Float.floatToRawIntBits(0.83f) & 4294967295L) | ((long) Float.floatToRawIntBits(-0.55f) << 32));
    private static final long swatch2 = v1_2.d(4294963640L);
    private static final long swatch3 = v1_2.d(4294959226L);
    private static final long swatch4 = v1_2.d(4294363461L);
    private static final long swatch5 = v1_2.d(4293176884L);
    private static final long swatch6 = v1_2.d(4292123178L);
    private static final long swatch7 = v1_2.d(4289228826L);
    private static final long swatch8 = v1_2.d(4287585814L);
    private static final long swatch9 = v1_2.d(4286340680L);
    private static final long swatch10 = v1_2.d(4284171830L);
    private static final long swatch11 = v1_2.d(4282857002L);
    private static final long swatch12 = v1_2.d(4294235006L);
    private static final long swatch13 = v1_2.d(4291402302L);
    private static final long swatch14 = v1_2.d(4293027674L);
    private static final long swatch15 = v1_2.d(4290267712L);

    private PaletteColors() {}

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
