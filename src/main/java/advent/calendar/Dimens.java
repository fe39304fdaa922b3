/*
 * Holds fixed padding and line-width sizes in dp, each converted once through Compose's getDp when
 * the class initialises. The instance accessors just return the stored floats.
 */
package advent.calendar;

public final class Dimens {
    /**
     * instance is built before the size fields below are set. That is harmless only because the
     * constructor reads none of them.
     */
    public static final Dimens instance = new Dimens();

    private static final float padding16 = androidx.compose.ui.unit.DpKt.getDp(16);
    private static final float padding4 = androidx.compose.ui.unit.DpKt.getDp(4);
    private static final float padding12 = androidx.compose.ui.unit.DpKt.getDp(12);
    /**
     * These three final fields get their values in the static block below, so each must be
     * assigned exactly once there.
     */
    private static final float hairline;
    private static final float divider;
    private static final float stroke;

    static {
        // hairline and divider both use this 0.5, so they are equal at half a dp, while stroke is
        // 2 dp.
        float half = (float) 0.5;
        hairline = androidx.compose.ui.unit.DpKt.getDp(half);
        divider = androidx.compose.ui.unit.DpKt.getDp(half);
        stroke = androidx.compose.ui.unit.DpKt.getDp(2);
    }

    private Dimens() {}

    public final float padding12Value() {
        return padding12;
    }

    public final float padding16Value() {
        return padding16;
    }

    public final float hairlineValue() {
        return hairline;
    }

    public final float padding4Value() {
        return padding4;
    }

    public final float dividerValue() {
        return divider;
    }

    public final float strokeValue() {
        return stroke;
    }
}
