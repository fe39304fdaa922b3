/*
 * Seven tint constants are set once at class load and each has a getter. tint1 to tint3 come from
 * packed ARGB longs through Compose's Color factory, tint4, tint6 and tint7 from one
 * Color.Companion member, and tint5 from another.
 */
package app.bookshop;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;

public final class TintColors {
    public static final TintColors instance = new TintColors();
    private static final long tint1 = ColorKt.Color(4291402347L);
    private static final long tint2 = ColorKt.Color(4289100366L);
    private static final long tint3 = ColorKt.Color(4287270806L);
    /**
     * tint4, tint6 and tint7 use the same call but stay separate fields.
     */
    private static final long tint4 = Color.Companion.i();
    private static final long tint5 = Color.Companion.a();
    private static final long tint6 = Color.Companion.i();
    private static final long tint7 = Color.Companion.i();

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
