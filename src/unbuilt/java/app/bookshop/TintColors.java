package app.bookshop;

import u1.t1_2;
import u1.v1_2;

/**
 * Fixed tints built once at class load. tint4, tint6 and tint7 come from the same call and hold
 * the same value.
 */
public final class TintColors {
    public static final TintColors instance = new TintColors();
    private static final long tint1 = v1_2.d(4291402347L);
    private static final long tint2 = v1_2.d(4289100366L);
    private static final long tint3 = v1_2.d(4287270806L);
    private static final long tint4 = t1_2.b.i();
    private static final long tint5 = t1_2.b.a();
    private static final long tint6 = t1_2.b.i();
    private static final long tint7 = t1_2.b.i();

    private TintColors() {}

    public final long getTint6() {
        return tint6;
    }

    public final long getTint4() {
        return tint4;
    }

    public final long getTint5() {
        return tint5;
    }

    public final long getTint7() {
        return tint7;
    }

    public final long getTint3() {
        return tint3;
    }

    public final long getTint1() {
        return tint1;
    }

    public final long getTint2() {
        return tint2;
    }
}
